package cn.net.eldatia.dratelix.futures.units;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Units that pages open but that are not in this code stand where UnitLauncher looks for them as
 * subclasses of this fixture, which records the param of the command that opened each.
 */
public class OpenedUnit {
    public static final Map<String, String> OPENED = new HashMap<>();

    public void open(String param, Activity activity) {
        OPENED.put(getClass().getSimpleName(), param);
    }

    /** options.constructParam of the command that last opened the unit. */
    public static com.alibaba.fastjson.JSONObject constructParam(Class<? extends OpenedUnit> unit) {
        return com.alibaba.fastjson.JSON.parseObject(OPENED.get(unit.getSimpleName())).getJSONObject("options")
                .getJSONObject("constructParam");
    }
}
