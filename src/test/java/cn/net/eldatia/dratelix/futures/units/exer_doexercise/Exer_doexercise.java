package cn.net.eldatia.dratelix.futures.units.exer_doexercise;

import android.app.Activity;

/**
 * The exercise unit is not in this code; this fixture stands where UnitLauncher looks for it and
 * records the param of the command that opens it.
 */
public class Exer_doexercise {
    public static String opened;

    public void open(String param, Activity activity) {
        opened = param;
    }
}
