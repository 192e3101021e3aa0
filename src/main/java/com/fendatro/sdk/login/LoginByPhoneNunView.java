/*
 * Provides a phone-number login form: the user requests an SMS verification code for the typed
 * number, then submits that code to log in. Clicks on the code button and on the login button both
 * go through onClick. A successful code request stores its result in mGetVerificationCodeResult,
 * and doPhoneLogin sends nothing until that is set. The login request carries the shared
 * BaseInfo.tempPhpsessid plus the typed code; on success it writes BaseInfo.loginReturn and hands
 * account saving to LoginControl.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.model.GetVerificationCodeResult;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CountDownTimerButton;

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {
    private View mView;
    private Activity mActivity;
    private Button mBtn_LoginByPhoneNum;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    //获取登录验证码的返回信息
    private GetVerificationCodeResult mGetVerificationCodeResult;
    private CheckBox fendatro_cb_accept_agreement;
    private TextView fendatro_tv_accept_agreement;
    /**
     * Read once when the view is built, so reassigning BaseInfo.argeement_url afterwards does not
     * reach an existing view.
     */
    private String fendatro_tv_accept_agreement_url = BaseInfo.argeement_url;

    /**
     * Used when inflated from XML: the layout's own login button is looked up and made visible.
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public LoginByPhoneNunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        mView = this.inflate(context, RUtils.addRInfo("layout", "fendatro_login_phonenum"), this);
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(RUtils.addRInfo("id", "fendatro_btn_login_phonenum"));
        mBtn_LoginByPhoneNum.setVisibility(VISIBLE);
        initView();
    }

    /**
     * Used when the host supplies its own login button; the layout's built-in login button is not
     * wired to any listener here.
     */
    public LoginByPhoneNunView(Context context, Button btn_login){
        super(context);
        mActivity = (Activity) context;
        mView = this.inflate(context, RUtils.addRInfo("layout", "fendatro_login_phonenum"), this);
        mBtn_LoginByPhoneNum = btn_login;
        initView();
    }

    /**
     * Looks up the inputs inside the inflated layout and registers this view as click listener for
     * the code button and for whichever login button the constructor chose.
     */
    private void initView(){
        mET_PhoneNumInput = (EditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById
                (RUtils.addRInfo("id", "fendatro_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById
                (RUtils.addRInfo("id", "fendatro_btn_getverificationcode"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);

        fendatro_cb_accept_agreement = (CheckBox) mView.findViewById
                (RUtils.addRInfo("id", "fendatro_cb_accept_agreement"));
        SDK.getInstance().getSDKParams().getString("media");
        boolean needShow;
        // Manifest metadata FENDATRO_AGREEMENT_CHECK defaults to true when absent. When false, the
        // box starts unchecked, so the user must tick it before login proceeds; when true, the box
        // keeps whatever state the layout gives it.
        needShow = CommonUtils.getBooleanFromMateData
                (SDK.getInstance().application, "FENDATRO_AGREEMENT_CHECK", true);

        if (!needShow) {
            fendatro_cb_accept_agreement.setChecked(false);
        }
        fendatro_tv_accept_agreement = (TextView) mView.findViewById
                (RUtils.addRInfo("id", "fendatro_tv_accept_agreement"));
        fendatro_tv_accept_agreement.getPaint().setAntiAlias(true);
        // Tapping the agreement text opens the agreement URL in a type 2 WebViewDialog on the
        // activity's fragment manager.
        fendatro_tv_accept_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewDialog webViewDialog = new WebViewDialog();
                webViewDialog.Type(2);
                webViewDialog.show(mActivity.getFragmentManager(), fendatro_tv_accept_agreement_url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The action is chosen by comparing object identity. The login branch only shows a toast
        // while the agreement checkbox is unchecked.
        if (v == mBtn_GetVerificationCode){
            LogReportUtils.getDefault().onReportInterval("80");
            getVerificationCode();
        }else if(v == mBtn_LoginByPhoneNum){
            if (fendatro_cb_accept_agreement.isChecked()) {
                doPhoneLogin();
            } else {
                ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
            }
        }
    }

    /**
     * Posts the phone number exactly as typed to the get_login_phone_code action behind a progress
     * dialog. Only the success path is overridden, so on failure neither the stored result nor the
     * countdown changes.
     */
    private void getVerificationCode(){
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone",mET_PhoneNumInput.getText().toString())
                .isShowprogressDia(mActivity,true,"验证码发送中")
                .build()
                .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                    @Override
                    protected void onNext(GetVerificationCodeResult t) {
                        // This value is never reset in this class, so one successful request
                        // unlocks every later login attempt on this view.
                        mGetVerificationCodeResult = t;
                        mBtn_GetVerificationCode.startTimer();//验证码发送成功后开始倒计时
                        ToastUtils.toastShow(mActivity,"发送验证码成功");
                    }
                });
    }

    /**
     * Refuses to send until a code request has succeeded in this view. The check request carries
     * the shared temporary session id and the typed code, but not the phone number.
     */
    private void doPhoneLogin(){
        if (mGetVerificationCodeResult != null){
            LogReportUtils.getDefault().onReportInterval("90");
            HttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", BaseInfo.tempPhpsessid)
                    .addParams("code",mET_VerificationCodeInput.getText().toString())
                    .isShowprogressDia(mActivity,true,"登陆中...")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            BaseInfo.loginReturn = results;
                            // Passes the global BaseInfo.gContext, cast to Activity, instead of
                            // this view's activity, and tags the login with LOGIN_BY_PHONE_CODE.
                            LoginControl.getInstance()
                                    .startFloatAndSaveAccount((Activity) BaseInfo.gContext,
                                            results,results.getInfo().getP(), true,
                                            "1", true,
                                            "LOGIN_BY_PHONE_CODE");

                            // Reports a registration success with the returned user name after
                            // every successful phone login.
                            LogReportUtils.getDefault()
                                    .onRegisterSuccReport(mActivity, results.getInfo().getUname());
                        }

                        @Override
                        public void onErrorData(int code, String mMessage, String url, String mParameters) {
                            LogReportUtils.getDefault()
                                    .onLoginErrorReport(mMessage, url, mParameters);
                        }

                        @Override
                        protected void onErrorJavaBean(LoginReturn loginReturn) {
                            // When the adapter treats the returned bean as an error, that bean and
                            // its info are passed to the authentication notice dialog.
                            AuthenticationNoticeDialogn.openFCM(mActivity, loginReturn, loginReturn.getInfo());
                        }
                    });
        }else {
            ToastUtils.toastShow(mActivity,"请先获取验证码");
        }
    }
}
