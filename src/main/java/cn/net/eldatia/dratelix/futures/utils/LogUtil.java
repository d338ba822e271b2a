/*
 * Sends debug, info and error messages to Android's Log under one fixed tag, so they can all be
 * filtered together.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "skb";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
