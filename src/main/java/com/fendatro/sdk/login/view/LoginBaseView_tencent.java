/*
 * Login container that sizes itself as a square using the smaller of the screen's width and
 * height, ignoring the measure specs it is given.
 */
package com.fendatro.sdk.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fendatro.sdk.utils.RUtils;

public class LoginBaseView_tencent extends LinearLayout {

    public LoginBaseView_tencent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoginBaseView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginBaseView_tencent(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super runs first so the LinearLayout still measures its children; the result here
        // replaces only this view's measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a landscape 2340×1080 screen the height wins, giving 1080×1080; in portrait
        // 1080×2340 the width wins, giving the same square.
        if (RUtils.getScreenWidth(getContext()) > RUtils.getScreenHeight(getContext())) {
            setMeasuredDimension((int) RUtils.getScreenHeight(getContext()), (int) RUtils.getScreenHeight(getContext()));
        } else {
            setMeasuredDimension((int) RUtils.getScreenWidth(getContext()), (int) RUtils.getScreenWidth(getContext()));
        }
    }

}
