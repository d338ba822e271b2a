package cn.net.eldatia.dratelix.futures.units.web_view;

import cn.net.eldatia.dratelix.futures.units.OpenedUnit;

/** Not in this code; see OpenedUnit. */
public class Web_view extends OpenedUnit {
}
