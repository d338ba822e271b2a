/*
 * A RecyclerView row whose first child fills the width and whose second child is laid out just
 * past the right edge; open() scrolls the row by the second child's width to reveal it, and
 * close() scrolls back. The nested listener, added to the RecyclerView, picks the row under the
 * finger on ACTION_DOWN and, once a move passes the touch slop, opens that row on a leftward drag
 * or closes it on a rightward one.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可左滑的行：第一个子视图为内容，第二个为其右侧的操作（如删除），左滑露出操作，右滑收起
 */
public class SwipeItemLayout extends FrameLayout {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        View content = getChildAt(0);
        View menu = getChildAt(1);
        // Needs at least two children; the second starts at x = width, so it stays off screen
        // until the row scrolls.
        content.layout(0, 0, width, content.getMeasuredHeight());
        menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
    }

    public void open() {
        scrollTo(getChildAt(1).getMeasuredWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    /**
     * 列表的触摸：横向滑动一行时打开或收起它
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private float downX;
        private SwipeItemLayout item;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                item = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                return false;
            }
            float dx = e.getX() - downX;
            // dx is measured from the down point, e.g. down at 300 and a move to 260 gives -40,
            // which opens the row once 40 exceeds the slop.
            if (item != null && e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dx) > touchSlop) {
                if (dx < 0) {
                    item.open();
                } else {
                    item.close();
                }
                // Returning true makes the RecyclerView send the rest of the gesture to
                // onTouchEvent, which ignores it.
                return true;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
