/*
 * Phone-number login panel that works in two requests. Asking for a code posts the typed number to
 * "get_login_phone_code" and, on success, starts the button's countdown and keeps the reply in
 * mResult. Logging in needs that reply: its session id and the typed code go to
 * "check_login_phone_code", and a successful reply is stored in BaseInfo, the dialog is closed and
 * LoginControl takes over. The back controls close the dialog when one is set and switch
 * auto-login off.
 */
package com.fendatro.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.login.LoginControl;
import com.fendatro.sdk.model.GetVerificationCodeResult;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.widget.CountDownTimerButton;

public class LoginByPhoneNunView_tencent extends FrameLayout implements View.OnClickListener {

    private View mView;
    private LoginMobileBaseDialog mLoginDialog;
    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;
    /**
     * Reply of the last successful code request, whose session id ties the login check to it; null
     * until a code has been sent, and each new request replaces it.
     */
    private GetVerificationCodeResult mResult;
    private ImageView fendatro_img_backtologintype;
    private TextView fendatro_tv_backtologintype;
    private Activity mActivity;
    private TextView fendatro_tv_sdkversion;

    /**
     * The context must be an Activity because it is cast here; this constructor leaves
     * mLoginDialog null.
     */
    public LoginByPhoneNunView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        // Attached to this frame, so lookups on mView and on this find the same children.
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_login_phonenum_tencent"), this);
        initView();
    }

    public LoginByPhoneNunView_tencent(Context context, LoginMobileBaseDialog dialog) {
        super(context);
        mLoginDialog = dialog;
        mActivity = (Activity) context;
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_login_phonenum_tencent"), this);
        initView();
    }

    private void initView() {
        fendatro_img_backtologintype = (ImageView) findViewById(RUtils.addRInfo("id", "fendatro_img_backtologintype"));
        fendatro_tv_backtologintype = (TextView) mView.findViewById(RUtils.addRInfo("id", "fendatro_tv_backtologintype"));
        fendatro_tv_sdkversion = (TextView) mView.findViewById(RUtils.addRInfo("id", "fendatro_tv_sdkversion"));
        // The version label is set in code rather than taken from the layout.
        fendatro_tv_sdkversion.setText("v1.7.1");
        mET_PhoneNumInput = (EditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(RUtils.addRInfo("id", "fendatro_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(RUtils.addRInfo("id", "fendatro_btn_login_phonenum"));

        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
        fendatro_tv_backtologintype.setOnClickListener(this);
        fendatro_img_backtologintype.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (view == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        } else if (view == fendatro_tv_backtologintype || view == fendatro_img_backtologintype) {
            //从布局建出的视图没有所在的登录对话框
            if (mLoginDialog != null) {
                mLoginDialog.dismissAllowingStateLoss();
            }
            // Auto-login is switched off whether or not there was a dialog to close.
            SPUtils.put(mActivity, "isautologin", false);
        }
    }

    private void getVerificationCode() {
        // The number is sent as typed, with no check in this class; the countdown starts only
        // after a successful reply.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .isShowprogressDia(mActivity, true, "验证码发送中")
                .build()
                .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                    @Override
                    protected void onNext(GetVerificationCodeResult t) {
                        mBtn_GetVerificationCode.startTimer();
                        mResult = t;
                        ToastUtils.toastShow(mActivity, "发送验证码成功");
                    }
                });
    }

    private void doPhoneLogin() {
        // Without a stored code reply no request is made and the user is asked to fetch a code
        // first.
        if (mResult != null) {
            // Only the session id and the typed code are sent; the phone number is not repeated.
            HttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .isShowprogressDia(mActivity, true, "登陆中...")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        protected void onNext(LoginReturn results) {
                            // The reply is stored globally before the dialog closes; the password
                            // passed on comes from the reply, and remember-password is always true
                            // on this path.
                            BaseInfo.loginReturn = results;
                            mLoginDialog.dismissAllowingStateLoss();
                            LoginControl.getInstance().startFloatAndSaveAccount(mActivity, results,
                                    results.getInfo().getP(), true, "1", true, "LOGIN_BY_PHONE_CODE");
                        }

                        @Override
                        public void onErrorData(int ret, String msg, String url, String mParameters) {
                            // Unlike the account panel, the base error handling runs before the
                            // failure is reported.
                            super.onErrorData(ret, msg, url, mParameters);
                            LogReportUtils.getDefault().onLoginErrorReport(msg,url,mParameters);
                        }
                    });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }
}
