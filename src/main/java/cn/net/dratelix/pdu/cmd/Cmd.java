/*
 * Parses a command's JSON parameter and forwards the command to the matching UnitLauncher entry
 * point; one shared instance is created lazily.
 */
package cn.net.dratelix.pdu.cmd;

import android.app.Activity;

import cn.net.dratelix.pdu.UnitLauncher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 命令：把每个 cmdType 交给 UnitLauncher 的同名入口
 * param 为 {"unitKey":…, "action":…, "options":{…}} 的 JSON 文本
 */
public class Cmd {

    private static Cmd instance = null;

    private Cmd() {
    }

    public static Cmd getInstance() {
        if (instance == null) {
            synchronized (Cmd.class) {
                if (instance == null) {
                    instance = new Cmd();
                }
            }
        }
        return instance;
    }

    public void run(Activity activity, String cmdType, String param) {
        // Invalid or null param is printed and replaced by an empty object, so unitKey below
        // becomes null instead of the call failing.
        JSONObject paramObj = null;
        try {
            paramObj = JSON.parseObject(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (paramObj == null) {
            paramObj = new JSONObject();
        }
        String unitKey = paramObj.getString("unitKey");
        UnitLauncher launcher = UnitLauncher.getInstance();
        // A null cmdType stops here because a switch on a null String throws; unknown cmdType
        // values fall through the switch and do nothing.
        if (cmdType == null) {
            return;
        }
        switch (cmdType) {
            case "openUnit":
                launcher.openUnit(activity, unitKey, param);
                break;
            case "backUnit":
                launcher.backUnit(activity, unitKey, param);
                break;
            case "closeUnit":
                launcher.closeUnitWith(activity, unitKey, param);
                break;
            case "openWidget":
                launcher.openWidgetWith(activity, unitKey, param);
                break;
            case "invokeMethod":
                // invokeMethod passes only the parsed action, while the other cases pass the raw
                // param text along with unitKey.
                launcher.invokeMethod(activity, paramObj.getString("action"));
                break;
        }
    }
}
