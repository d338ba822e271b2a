/*
 * Builds drawables: tinted copies, tinted ones with bounds for compound drawables, bitmaps wrapped
 * with the application's resources, a selected/normal color list and a solid rounded rectangle.
 * sizeDrawable adds bounds on top of tintDrawable.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import cn.net.eldatia.dratelix.futures.SkbApp;

/**
 * 图标着色与简单形状
 */
public class DrawableUtil {

    private DrawableUtil() {
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate comes first so the tint does not spread to other drawables that share the same
        // constant state, such as others loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * 着色，并以固有大小设置边界，供 setCompoundDrawables 使用
     */
    public static Drawable sizeDrawable(Drawable drawable, int color) {
        Drawable tinted = tintDrawable(drawable, color);
        tinted.setBounds(0, 0, tinted.getIntrinsicWidth(), tinted.getIntrinsicHeight());
        return tinted;
    }

    public static Drawable bitmap2drawable(Bitmap bitmap) {
        return new BitmapDrawable(SkbApp.getmContext().getResources(), bitmap);
    }

    /**
     * 选中时为 selected 色，否则为 normal 色
     */
    public static ColorStateList createColorStateListSelected(int normal, int selected) {
        // The first matching state set wins and the empty set matches every state, so it must stay
        // last or the selected color would never apply.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal});
    }

    public static Drawable genRoundDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
