/*
 * Wraps fastjson parsing. Each string parser returns null for null or empty text, and on any
 * exception it logs through LogUtil.e and also returns null. As a result, callers cannot tell
 * malformed input from empty input. getJsonData passes straight through to Pdu.dp.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON 解析；解析失败或空文本返回 null
 */
public class JsonUtil {

    private JsonUtil() {
    }

    public static JSONObject toJSONObject(String str) {
        try {
            // TextUtils.isEmpty covers both null and "", so only these skip the parser;
            // whitespace-only text is still parsed.
            return TextUtils.isEmpty(str) ? null : JSON.parseObject(str);
        } catch (Exception e) {
            LogUtil.e("toJSONObject: " + e);
            return null;
        }
    }

    public static <T> T toJSONObject(String str, Class<T> clazz) {
        try {
            return TextUtils.isEmpty(str) ? null : JSON.parseObject(str, clazz);
        } catch (Exception e) {
            LogUtil.e("toJSONObject: " + e);
            return null;
        }
    }

    public static <T> T toJSONObject(JSONObject jsonObject, Class<T> clazz) {
        // There is no try here, so a failed conversion throws to the caller, unlike the
        // string-based variants.
        return jsonObject == null ? null : jsonObject.toJavaObject(clazz);
    }

    public static JSONArray toJSONArray(String str) {
        try {
            return TextUtils.isEmpty(str) ? null : JSON.parseArray(str);
        } catch (Exception e) {
            LogUtil.e("toJSONArray: " + e);
            return null;
        }
    }

    public static <T> List<T> toJSONArray(String str, Class<T> clazz) {
        try {
            // Elements that cannot become clazz raise an exception, which is caught below and
            // turned into null for the whole list.
            return TextUtils.isEmpty(str) ? null : JSON.parseArray(str, clazz);
        } catch (Exception e) {
            LogUtil.e("toJSONArray: " + e);
            return null;
        }
    }

    /**
     * 按 a.b.c 路径取值；缺失时返回 ""，与 Dp.getJsonData 相同
     */
    public static String getJsonData(JSONObject jsonObject, String path) {
        return Pdu.dp.getJsonData(jsonObject, path);
    }
}
