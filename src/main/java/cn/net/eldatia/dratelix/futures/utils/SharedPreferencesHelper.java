/*
 * Keeps values as strings in a private preferences file named by the caller, so values come back
 * as String rather than their original type.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单读写（字符串值）
 */
public class SharedPreferencesHelper {
    private final SharedPreferences preferences;

    public SharedPreferencesHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        // String.valueOf turns 5 into "5" and null into "null"; apply writes in the background.
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }

    public Object getSharedPreference(String key, Object defaultValue) {
        // The default goes through String.valueOf too, so a missing key with default 0 returns
        // "0".
        return preferences.getString(key, String.valueOf(defaultValue));
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
