/*
 * Shows short toasts through the application context, so no activity is needed; null or empty text
 * shows nothing.
 */
package cn.net.eldatia.dratelix.futures.pdu.widget;

import android.text.TextUtils;
import android.widget.Toast;

import cn.net.eldatia.dratelix.futures.SkbApp;

/**
 * 提示信息
 */
public class Alert {

    private Alert() {
    }

    public static void open(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(SkbApp.getmContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
