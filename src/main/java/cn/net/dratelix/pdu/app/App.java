/*
 * Holds the application context as a lazily created singleton and derives the app key and app type
 * from AppConfig. getAppkey also rechecks the package name against AppConfig.allowedPackages and
 * writes the result back into the shared AppConfig.authorized flag, which the data pool also
 * reads. Once that flag is false, every later getAppkey call returns AppConfig.defaultUnit.
 */
package cn.net.dratelix.pdu.app;

import android.content.Context;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.AppConfig;

/**
 * APP相关信息与操作
 */
public class App {


    private static App instance = null;
    private Context appContext;


    /**
     * 构造函数
     */
    private App(Context context) {
        this.appContext = context;
    }

    /**
     * 单例模式：获取唯一对象
     *
     * @param context android上下文对象
     * @return App
     */
    public static App getInstance(Context context) {
        // Only the context passed on the first call is kept; later calls return that instance and
        // ignore their argument.
        if (null == instance) {
            synchronized (App.class) {
                if (null == instance) {
                    instance = new App(context);
                }
            }
        }
        return instance;
    }

    /**
     * 通过包名决定是否允许访问dp中的数据集，否则appkey为default
     */
    public String getAppkey() {
        String appkey = "";
        //默认appkey时优先使用dp中保存的appkey，否则使用 AppConfig.defaultUnit
        if (getRealAppkey().equals(AppConfig.defaultUnit)) {
            String random_appkey = Pdu.dp.get("syn.p.user.appkey");
            if (random_appkey.equals("")) {
                appkey = AppConfig.defaultUnit;
            } else {
                appkey = random_appkey;
            }
        } else {
            appkey = getRealAppkey();
        }
        if (AppConfig.authorized) {
            // The flag is cleared before the scan and ends true only if some entry equals the
            // package name; an empty allowed list leaves it false.
            AppConfig.authorized = false;
            String packageName = appContext.getPackageName();
            boolean authorized = false;
            for (int i = 0; i < AppConfig.allowedPackages.length; i++) {
                if (AppConfig.allowedPackages[i].equals(packageName)) {
                    authorized = true;
                }
                //允许访问dp中的数据集
                AppConfig.authorized = authorized;
            }
            //非允许访问包名，取默认appkey
            if(!AppConfig.authorized){
                appkey = AppConfig.defaultUnit;
            }
        }else{
            appkey = AppConfig.defaultUnit;
        }

        return appkey;
    }

    /**
     * appkey 的类型（请求的 apptype）：SYN 格式为 syn，否则为 local
     * 用jbcgk.syn标识
     */
    public String getAppType() {
        String appkeyFlag = "";
        String unitSuffix = AppConfig.unitSuffix;
        if (unitSuffix.equals("jbcgk.syn")) {
            appkeyFlag = "syn";
        } else {
            appkeyFlag = "local";
        }
        return appkeyFlag;
    }


    public String getRealAppkey() {
        return AppConfig.unitSuffix;
    }

}
