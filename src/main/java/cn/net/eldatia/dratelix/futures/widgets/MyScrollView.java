/*
 * A ScrollView that adds only the constructor used when inflating from XML; all scrolling is the
 * platform's own.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品列表页的滚动容器
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
