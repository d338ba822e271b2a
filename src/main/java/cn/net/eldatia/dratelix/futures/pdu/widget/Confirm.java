/*
 * Builds and shows a dialog whose buttons run commands described in JSON.
 */
package cn.net.eldatia.dratelix.futures.pdu.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 确认框：btns 为 [{"text":…, "cmd_click":{"cmdType":…, "param":…}}]，至多三个按钮，点击运行其命令
 */
public class Confirm {

    private Confirm() {
    }

    public static AlertDialog open(final Activity activity, String title, String text, String btns) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(text);
        JSONArray btnArray = JsonUtil.toJSONArray(btns);
        // Stops at three because AlertDialog offers only positive, negative and neutral slots; a
        // null array gives a dialog with no buttons.
        for (int i = 0; btnArray != null && i < btnArray.size() && i < 3; i++) {
            // btn is final and declared inside the loop, so each listener runs its own button's
            // command.
            final JSONObject btn = btnArray.getJSONObject(i);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Pdu.cmd.run(activity, JsonUtil.getJsonData(btn, "cmd_click.cmdType"),
                            JsonUtil.getJsonData(btn, "cmd_click.param"));
                }
            };
            String btnText = btn.getString("text");
            // Button order maps to slots: the first is positive, the second negative and the third
            // neutral.
            if (i == 0) {
                builder.setPositiveButton(btnText, listener);
            } else if (i == 1) {
                builder.setNegativeButton(btnText, listener);
            } else {
                builder.setNeutralButton(btnText, listener);
            }
        }
        // show both creates and displays the dialog, and it returns the dialog so the caller can
        // dismiss it.
        return builder.show();
    }
}
