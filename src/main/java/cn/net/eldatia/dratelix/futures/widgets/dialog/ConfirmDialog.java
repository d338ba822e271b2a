/*
 * A dialog built in code rather than from a layout: a vertical panel with 16 dp padding holding a
 * title, a description and one button, coloured from Style. The setters return the dialog so that
 * texts can be chained before show(). The button dismisses the dialog and then calls the listener
 * with confirm set to false.
 */
package cn.net.eldatia.dratelix.futures.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

/**
 * 提示框：标题、说明与按钮；点击按钮关闭并通知 OnCloseListener
 */
public class ConfirmDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final TextView title;
    private final TextView desc;
    private final Button negative;

    public ConfirmDialog(Context context, int themeResId, final OnCloseListener listener) {
        super(context, themeResId);
        // 16 dp converted to pixels and truncated, e.g. density 1.5 gives 24 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Style.white1);
        title = new TextView(context);
        title.setTextColor(Style.black1);
        title.setTextSize(18);
        desc = new TextView(context);
        desc.setTextColor(Style.gray2);
        desc.setPadding(0, padding, 0, padding);
        negative = new Button(context);
        negative.setTextColor(Style.themeA1);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener receives a dialog that is
                // already closing.
                dismiss();
                listener.onClick(ConfirmDialog.this, false);
            }
        });
        content.addView(title);
        content.addView(desc);
        content.addView(negative);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        setContentView(content);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) rather than overriding it, so only a String argument
     * reaches this title view.
     */
    public ConfirmDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public ConfirmDialog setDesc(String text) {
        desc.setText(text);
        return this;
    }

    public ConfirmDialog setNegativeButton(String text) {
        negative.setText(text);
        return this;
    }
}
