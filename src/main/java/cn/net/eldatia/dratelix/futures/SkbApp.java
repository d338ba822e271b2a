/*
 * Initialises the app when the process starts and exposes the application context and the shared
 * Style statically.
 */
package cn.net.eldatia.dratelix.futures;

import android.app.Application;
import android.content.Context;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.PassiveCmdUtil;

public class SkbApp extends Application {

    public static Style style;
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored first so code reached from the later calls can use getmContext;
        // getmContext returns null until this line runs.
        mContext = getApplicationContext();
        Pdu.init(this, "dratelix.funds", getString(R.string.channel), "cn.net.eldatia.dratelix.futures.units");
        style = Style.getInstance();
        PassiveCmdUtil.getInstance().checkPassivecmd();
    }

    public static Context getmContext() {
        return mContext;
    }
}
