/*
 * TextView subclass that adds no behaviour of its own. It exists as a distinct type that layouts
 * can name.
 */
package cn.midedor.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 更新对话框的按钮
 */
public class CompatTextView extends TextView {

    /**
     * Only the (Context, AttributeSet) constructor exists, so the view can be inflated from XML
     * but not built with new CompatTextView(context).
     */
    public CompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
