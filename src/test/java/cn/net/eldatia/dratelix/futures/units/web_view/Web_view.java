package cn.net.eldatia.dratelix.futures.units.web_view;

import android.app.Activity;

/**
 * The web page unit is not in this code; this fixture stands where UnitLauncher looks for it and
 * records the param of the command that opens it.
 */
public class Web_view {
    public static String opened;

    public void open(String param, Activity activity) {
        opened = param;
    }
}
