package com.fendatro.sdk.widget.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 对话框根布局（布局文件中使用）
 */
public class PercentRelativeLayout extends RelativeLayout {

    /**
     * This adds nothing to RelativeLayout. The three constructors let layout files and code create
     * it.
     */
    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
