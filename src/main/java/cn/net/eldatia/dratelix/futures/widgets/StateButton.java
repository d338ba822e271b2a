/*
 * A Button whose stroke outline and text colour follow three states, all built from the one STATES
 * table: pressed while enabled, disabled, and anything else as normal.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按状态（正常、按下、不可用）变化描边与文字颜色的按钮
 */
public class StateButton extends Button {

    /**
     * Order matters: the first matching set wins and the empty set matches any state, so it must
     * stay last as the default; both colour arrays below follow this order.
     */
    private static final int[][] STATES = {
            {android.R.attr.state_enabled, android.R.attr.state_pressed},
            {-android.R.attr.state_enabled},
            {}};

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateStrokeColor(int normal, int pressed, int unable) {
        // A one-dp stroke rounded to whole pixels, e.g. density 2.75 gives (int) 3.25 = 3 px, with
        // a corner radius four times that, 12 px.
        int width = (int) (getResources().getDisplayMetrics().density + 0.5f);
        int radius = width * 4;
        int[] colors = {pressed, unable, normal};
        StateListDrawable background = new StateListDrawable();
        for (int i = 0; i < STATES.length; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(radius);
            shape.setStroke(width, colors[i]);
            background.addState(STATES[i], shape);
        }
        setBackground(background);
    }

    public void setStateTextColor(int normal, int pressed, int unable) {
        setTextColor(new ColorStateList(STATES, new int[]{pressed, unable, normal}));
    }
}
