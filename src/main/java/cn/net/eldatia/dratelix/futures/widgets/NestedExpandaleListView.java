/*
 * An ExpandableListView that ignores the height limit it is given and measures tall enough to show
 * every row, so an enclosing scroller does the scrolling.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * 嵌在列表中的可展开列表：按全部内容的高度测量
 */
public class NestedExpandaleListView extends ExpandableListView {

    public NestedExpandaleListView(Context context) {
        super(context);
    }

    public NestedExpandaleListView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits; with AT_MOST the list measures
        // its rows and reports their total height, up to that bound.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
