/*
 * Hosts the login dialog, whose content area switches between an account-login view and a
 * quick-register view. initView registers the fragment with the EventBus, binds the header buttons
 * and picks the first child view. It shows account login if the cached login list has entries, and
 * quick register otherwise. The phone button replaces this dialog with a LoginMobileBaseDialog. A
 * LoginEvent with code 1 closes the dialog, and dismiss and onDestroy both unregister it from the
 * bus.
 */
package com.fendatro.sdk.login.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.demo.eventbus.LoginEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.dialog.BaseDialogFragment;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;

import java.util.List;

public class LoginDialog_tencent extends BaseDialogFragment implements View.OnClickListener {


    private LinearLayout mBaseChildView;
    private ImageView mOneKeyEnter;// 立即进入
    private ImageView mSendVerificationCode;// 发送验证码
    private ImageView mQuickRegister;// 快速注册
    private ImageView mBtnQQLogin;
    private ImageView mBtnWXLogin;
    private LoginMobileBaseDialog mLoginMobileBaseDialog;//手机登录
    private TextView fendatro_tv_versioncode;

    @Override
    public void onStart() {
        super.onStart();
        // Taps outside the dialog no longer close it, so it closes only through a dismiss call,
        // for example on a code-1 LoginEvent.
        getDialog().setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View v) {

        // Each branch compares the clicked view by identity with a field bound in initView.
        if (v == mOneKeyEnter) {//账号登录


            showAccountLoginView();

        } else if (v == mSendVerificationCode) {//手机登录

            // The phone-login dialog is shown under tag "2" before this one is dismissed. Allowing
            // state loss lets the switch go through even after the host activity has saved its
            // state.
            mLoginMobileBaseDialog = new LoginMobileBaseDialog();

            mLoginMobileBaseDialog.show(getFragmentManager(), "2");
            dismissAllowingStateLoss();
        } else if (v == mQuickRegister) {//快速注册
            showRegisterQuickView();

        } else if (v == mBtnQQLogin) {//qq登录

            Log.i("qq login");


        } else if (v == mBtnWXLogin) {//wx登录

            Log.i("wx login");

        }

    }

    public void showAccountLoginView() {
        // Clearing first keeps one child in the container. Each call builds a fresh account view
        // and passes this dialog, so the child can call back into it.
        mBaseChildView.removeAllViews();//移除所有的v
        LoginByAccountView_tencent mLoginByAccountView = new LoginByAccountView_tencent(mContext, this);
        mBaseChildView.addView(mLoginByAccountView, getChildViewParams());
    }


    /**
     * 显示登录view
     */
    private void showLoginView() {
        Log.i("login showview oncreat");
        //判断是否有本地帐号  有则显示maccountloginview
        List<LoginInfo> loginInfolist = LoginInfoUtils.getLoginInfoFormCache();

        // A null list and an empty list both lead to the quick-register view.
        if (loginInfolist != null && loginInfolist.size() > 0) {
            //有本地数据
            showAccountLoginView();
        } else {
            //无本地数据 注册
            showRegisterQuickView();
        }

    }


    public void showRegisterQuickView() {
        mBaseChildView.removeAllViews();//移除所有的v
        RegisterQuickView_tencent mRegisterQuickView = new RegisterQuickView_tencent(mContext, this);
        mBaseChildView.addView(mRegisterQuickView, getChildViewParams());
    }


    /**
     * Children fill the container's width and take only the height they need.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // initView registered this fragment, so unregistering here stops the bus from holding it
        // and delivering further events.
        EventBus.getDefault().unregister(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The EventBus calls this on the main thread; code 1 closes the dialog and every other code is
     * ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        }

    }


    /**
     * Converts dp to pixels by the display density, adding 0.5 so the int cast rounds to nearest:
     * 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);

    }

    @Override
    public String getLayoutId() {
        return "fendatro_login_child_tencent";
    }

    @Override
    public void initView(View v) {

        // Registration comes before any child view is built, so events posted from the children
        // reach this dialog.
        EventBus.getDefault().register(this);


        fendatro_tv_versioncode = (TextView) v.findViewById(RUtils.addRInfo("id", "fendatro_tv_versioncode"));
        fendatro_tv_versioncode.setText("v1.7.1");


        // Container for the swappable child view; every id here is looked up by resource name
        // through RUtils.addRInfo.
        mBaseChildView = (LinearLayout) v.findViewById(RUtils.addRInfo("id", "fendatro_linearlayout_logincontrol"));
        mOneKeyEnter = (ImageView) v.findViewById(RUtils.addRInfo("id", "fendatro_img_onekeyenter"));
        mSendVerificationCode = (ImageView) v.findViewById(RUtils.addRInfo("id", "fendatro_img_verificationcode"));
        mBtnQQLogin = (ImageView) v.findViewById(RUtils.addRInfo("id", "fendatro_img_qqlogin"));
        mBtnWXLogin = (ImageView) v.findViewById(RUtils.addRInfo("id", "fendatro_img_wxlogin"));

        mOneKeyEnter.setOnClickListener(this);
        mSendVerificationCode.setOnClickListener(this);
        mBtnQQLogin.setOnClickListener(this);
        mBtnWXLogin.setOnClickListener(this);


        // Runs last because it needs mBaseChildView, which is bound above.
        showLoginView();

    }


}
