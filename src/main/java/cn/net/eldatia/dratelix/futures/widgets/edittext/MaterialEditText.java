/*
 * An EditText that adds only the constructor used for XML inflation; editing is the platform's
 * own.
 */
package cn.net.eldatia.dratelix.futures.widgets.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框
 */
public class MaterialEditText extends EditText {

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
