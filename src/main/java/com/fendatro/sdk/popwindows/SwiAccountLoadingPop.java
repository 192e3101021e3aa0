package com.fendatro.sdk.popwindows;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendatro.sdk.dialog.callback.SwiAccountCallBack;
import com.fendatro.sdk.utils.RUtils;

/**
 * 自动登录加载框：顶部显示“正在登录 账号”和“切换账号”，
 * 倒计时结束后回调timeOutLogin继续登录，点击切换账号则回调swiAccount
 */
public class SwiAccountLoadingPop extends PopupWindow {
    private static final long LOADING_TIME = 3000;

    private Activity mActivity;
    private SwiAccountCallBack mSwiAccountCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActivity.isFinishing()) {
                return;
            }
            dismiss();
            if (mSwiAccountCallBack != null) {
                mSwiAccountCallBack.timeOutLogin();
            }
        }
    };

    public SwiAccountLoadingPop(Activity activity) {
        super(activity);
        mActivity = activity;
        setContentView(createView());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
    }

    public void setswiAccountCallBack(SwiAccountCallBack swiAccountCallBack) {
        this.mSwiAccountCallBack = swiAccountCallBack;
    }

    private View createView() {
        int padding = RUtils.dip2px(mActivity, 10);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(RUtils.dip2px(mActivity, 6));
        root.setBackground(background);

        int progressSize = RUtils.dip2px(mActivity, 20);
        ProgressBar progressBar = new ProgressBar(mActivity);
        root.addView(progressBar, new LinearLayout.LayoutParams(progressSize, progressSize));

        TextView tvLoading = new TextView(mActivity);
        tvLoading.setTextColor(Color.WHITE);
        tvLoading.setTextSize(14);
        tvLoading.setPadding(padding, 0, padding, 0);
        tvLoading.setText("正在登录 " + RUtils.getStringKeyForValue(mActivity, "fendatro_account"));
        root.addView(tvLoading);

        TextView tvSwitch = new TextView(mActivity);
        tvSwitch.setTextColor(0xFF3389EC);
        tvSwitch.setTextSize(14);
        tvSwitch.setText("切换账号");
        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mTimeOutRunnable);
                dismiss();
                if (mSwiAccountCallBack != null) {
                    mSwiAccountCallBack.swiAccount();
                }
            }
        });
        root.addView(tvSwitch);
        return root;
    }

    /**
     * 在Activity顶部显示，窗口就绪后再弹出
     */
    public void showPop() {
        final View decorView = mActivity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishing()) {
                    return;
                }
                showAtLocation(decorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, RUtils.dip2px(mActivity, 40));
                mHandler.postDelayed(mTimeOutRunnable, LOADING_TIME);
            }
        });
    }
}
