/*
 * Draws a ring with a gray full circle underneath and a colored arc on top for the progress. Both
 * setters call invalidate, so changes redraw.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：灰色底环上按进度画完成色的弧
 */
public class DonutProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int finishedStrokeColor = 0xff2e7df6;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps the value to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 8f;
        paint.setStrokeWidth(stroke);
        // The stroke is one eighth of the width, e.g. 10px for an 80px view. Insetting by half the
        // stroke keeps the ring inside the bounds, and a view that is not square draws an ellipse.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(0xffdddddd);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(finishedStrokeColor);
        // The arc starts at -90 degrees, which is 12 o'clock. Each percent is 3.6 degrees, so 25
        // sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
