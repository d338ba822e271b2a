package cn.net.eldatia.dratelix.futures.units.exer_doexercise;

import cn.net.eldatia.dratelix.futures.units.OpenedUnit;

/** Not in this code; see OpenedUnit. */
public class Exer_doexercise extends OpenedUnit {
}
