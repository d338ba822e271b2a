package cn.net.eldatia.dratelix.futures.units.shop_productdetail;

import android.app.Activity;

/**
 * The product page unit is not in this code; this fixture stands where UnitLauncher looks for it and
 * records the param of the command that opens it.
 */
public class Shop_productdetail {
    public static String opened;

    public void open(String param, Activity activity) {
        opened = param;
    }
}
