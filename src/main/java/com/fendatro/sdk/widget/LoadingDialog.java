package com.fendatro.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 请求时的加载框（代码构建，不需要布局资源）；同一时间只有一个
 */
public class LoadingDialog {

    private static Dialog mLoadingDialog;

    public static void showDialogForLoading(final Activity activity, final String msg, final boolean cancelable) {
        // Calls from other threads post themselves again to the main thread, and all dialog work
        // happens there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showDialogForLoading(activity, msg, cancelable);
                }
            });
            return;
        }
        // A missing or finishing activity gets no dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any earlier dialog is closed first, so mLoadingDialog only ever holds the current one.
        cancelDialogForLoading();

        // The padding is 16dp, for example 48px at density 3.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView textView = new TextView(activity);
        textView.setPadding(padding, 0, 0, 0);
        textView.setText(msg);
        layout.addView(textView);

        Dialog dialog = new Dialog(activity);
        // The owner is recorded so that cancelling can check whether this activity is already
        // destroyed.
        dialog.setOwnerActivity(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // The back key follows cancelable, and touches outside never dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        mLoadingDialog = dialog;
    }

    /**
     * 关闭加载框，没有显示时什么也不做
     */
    public static void cancelDialogForLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cancelDialogForLoading();
                }
            });
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            Activity owner = mLoadingDialog.getOwnerActivity();
            // 所属Activity已销毁时窗口已随之移除，不能再dismiss
            if (owner == null || !owner.isDestroyed()) {
                mLoadingDialog.dismiss();
            }
        }
        // This is cleared even when dismiss was skipped, so a destroyed activity's dialog is never
        // kept.
        mLoadingDialog = null;
    }
}
