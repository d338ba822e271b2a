/*
 * Converts dp to whole pixels, rounding to nearest: 3dp at density 1.5 gives 4.5, then 5.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.content.Context;

public class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
