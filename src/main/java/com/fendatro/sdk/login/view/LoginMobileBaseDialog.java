/*
 * Shows phone-number login as its own dialog, sized as a square whose side is 80% of the screen's
 * shorter side. initView registers the dialog with the EventBus and adds one phone-login child
 * view to the container. A LoginEvent with code 2 rebuilds that child, and code 1 closes the
 * dialog. dismiss and onDestroy both unregister it from the bus.
 */
package com.fendatro.sdk.login.view;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.fendatro.demo.eventbus.LoginEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.dialog.BaseDialogFragment;
import com.fendatro.sdk.utils.RUtils;

public class LoginMobileBaseDialog extends BaseDialogFragment implements View.OnClickListener {


    private LinearLayout mBaseChildView;


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Basing both sides on the shorter screen side keeps the square on screen in either
            // orientation. On a 1920x1080 landscape display both become (int)(1080*0.8) = 864
            // pixels.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), (int) (dm.heightPixels * 0.8));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.8));
            }
        }
        getDialog().setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Adds without clearing, so it expects an empty container; it is only called from initView.
     */
    private void showSendVerificationCode() {
        LoginByPhoneNunView_tencent mLoginByPhoneNunView = new LoginByPhoneNunView_tencent(mContext, this);
        mBaseChildView.addView(mLoginByPhoneNunView, getChildViewParams());
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginEvent event) {

        // Code 2 swaps in a new phone-login view, resetting what the old one showed. Codes other
        // than 1 and 2 do nothing.
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            mBaseChildView.removeAllViews();//移除所有的v
            LoginByPhoneNunView_tencent mLoginByPhoneNunView = new LoginByPhoneNunView_tencent(mContext, this);
            mBaseChildView.addView(mLoginByPhoneNunView, getChildViewParams());
        }

    }

    @Override
    public String getLayoutId() {
        return "fendatro_login_mobile";
    }

    @Override
    public void initView(View v) {

        // Registered before the child view exists, so events the child posts reach this dialog.
        EventBus.getDefault().register(this);

        mBaseChildView = (LinearLayout) v.findViewById(RUtils.addRInfo("id", "fendatro_linearlayout_logincontrol"));

        showSendVerificationCode();
    }


}
