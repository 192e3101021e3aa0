/*
 * Shows a server-generated account name and password in two fields and registers that account when
 * the user taps the register button. The user can fetch a new pair, show or hide the password, or
 * open the agreement. initRegister first checks both fields are filled. It then uses the static
 * BaseInfo flags to pick one of three routes: a web verification dialog that answers through
 * onTicketData, a verification-code manager, or a direct call to register. The three auth fields
 * are shared state that only onTicketData fills, and register sends them only when all three are
 * set. Each constructor assigns the button before initView attaches its click listener. initView
 * runs before initData because the fetch callback writes into the fields that initView looks up.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.TicketData;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.ControlCenter;
import com.fendatro.sdk.dialog.VerifyWebDialog;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.model.FastRegResult;
import com.fendatro.sdk.model.RegSucResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.verify.VerificationCodeManager;
import com.fendatro.sdk.verify.VerifyAfterListern;
import com.fendatro.sdk.widget.CustomEditText;

public class RegisterQuickView extends FrameLayout implements VerifyWebDialog.ITicketDataResult {


    private Button mBtnAccountLoginRe;//一键注册按钮
    private EditText mEtAccountLoginPassword;//密码
    private CheckBox fendatro_cb_account_login_hide_show;//密码显示隐藏
    private Activity mActivity;
    private ImageView iv_login_refurbish;//刷新
    private TextView fendatro_tv_accept_agreement;//用户协议
    private CheckBox fendatro_cb_accept_agreement;//是否同意协议
    /**
     * Read once, when the view is built, so a later change to BaseInfo.argeement_url does not
     * reach an existing view.
     */
    private String fendatro_tv_accept_agreement_url = BaseInfo.argeement_url;
    private CustomEditText mEtaccount_login_account;
    /**
     * The three auth values start as null and are set only by onTicketData. They are never
     * cleared, so any later register call on this view sends them again.
     */
    private String auth_csession_id;
    private String auth_sig;
    private String auth_token;
    private View mView;

    /**
     * Finds the register button inside this view's own layout and makes it visible. It must be
     * assigned before initView, which attaches the click listener to it.
     */
    public RegisterQuickView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_register_quick"), this);
        this.mActivity = context;
        this.mBtnAccountLoginRe = (Button) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_login_reg"));
        mBtnAccountLoginRe.setVisibility(VISIBLE);
        initView();
        initData();
    }


    /**
     * The register button comes from the caller and may sit outside this view. initView still
     * attaches its click listener to it.
     */
    public RegisterQuickView(Activity context, Button btn) {
        super(context);
        this.mActivity = context;
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_register_quick"), this);
        this.mBtnAccountLoginRe = btn;
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * 获取随机账号密码
     */
    private void initData() {
        // Sends interval marker "50" before every fetch, including each refresh tap, because the
        // refresh listener calls this method again.
        LogReportUtils.getDefault().onReportInterval("50");
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_reg_user")
                .isShowprogressDia(mActivity, true, "账号获取中")
                .build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            protected void onNext(FastRegResult result) {
                // If the result or its info is null, the fields keep whatever they already show.
                if (result != null && result.getInfo() != null) {
                    mEtaccount_login_account.setText(result.getInfo().getUname());
                    mEtAccountLoginPassword.setText(result.getInfo().getPwd());
                }
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mEtaccount_login_account = (CustomEditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_login_password"));//密码
        // Whenever the custom account field fires its delete callback, the password field is
        // cleared, so a stale fetched password is not left beside an edited account.
        mEtaccount_login_account.setmDelListener(new CustomEditText.CustomEditTextDelListener() {
            @Override
            public void DelStr() {
                mEtAccountLoginPassword.setText("");
            }
        });
        // The password starts as readable text, the same state the toggle listener below sets in
        // its checked branch.
        mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement checkbox is looked up later in initView, but this code runs only
                // on a click, after initView has finished, so the field is already set by then.
                if (fendatro_cb_accept_agreement.isChecked()) {
                    initRegister();
                } else {
                    ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                }
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(RUtils.addRInfo("id", "iv_login_refurbish"));//刷新
        fendatro_tv_accept_agreement = (TextView) mView.findViewById(RUtils.addRInfo("id", "fendatro_tv_accept_agreement"));//用户协议
        fendatro_tv_accept_agreement.getPaint().setAntiAlias(true);
        fendatro_tv_accept_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewDialog webViewDialog = new WebViewDialog();
                webViewDialog.Type(2);//用户协议
                webViewDialog.show(mActivity.getFragmentManager(), fendatro_tv_accept_agreement_url);
            }
        });
        fendatro_cb_accept_agreement = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "fendatro_cb_accept_agreement"));//是否同意协议
        String media = SDK.getInstance().getSDKParams().getString("media");
        // The metadata flag defaults to true. When it is true or absent, the checkbox keeps the
        // checked state from its layout.
        if (!CommonUtils.getBooleanFromMateData(SDK.getInstance().application, "FENDATRO_AGREEMENT_CHECK", true)) {//元数据关闭时默认不勾选
            fendatro_cb_accept_agreement.setChecked(false);
        }
        iv_login_refurbish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

        fendatro_cb_account_login_hide_show = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "fendatro_cb_account_login_hide_show"));
        fendatro_cb_account_login_hide_show
                .setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {// 显示密码
                            mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {// 隐藏密码
                            mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // Moves the cursor after the last character, so toggling leaves it at the
                        // end of the text.
                        mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
                    }
                });
    }

    /**
     * 一键注册
     */
    protected void initRegister() {
        // The account is checked before the password. Each empty case shows its own toast and
        // returns without sending a request.
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        } else {
            if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
                ToastUtils.toastShow(mActivity, "未获取密码");
                return;
            } else {
                // Sends interval marker "60" only after both fields pass the checks.
                LogReportUtils.getDefault().onReportInterval("60");
                // check_reg_virtual 1 with virtual_check_type 1 and a non-empty URL opens the web
                // dialog. 1 with type 2 runs the code manager. 0 registers directly. Any other
                // combination, for example 1 with type 1 and an empty URL, matches no branch and
                // sends nothing.
                if (BaseInfo.check_reg_virtual == 1 && BaseInfo.virtual_check_type == 1 && !TextUtils.isEmpty(BaseInfo.check_reg_virtual_url)) {
                    VerifyWebDialog verifyWebDialog = new VerifyWebDialog(BaseInfo.check_reg_virtual_url, this);
                    verifyWebDialog.show(mActivity.getFragmentManager(), "verifyDialog");
                    // Made non-cancelable so the user cannot dismiss it; registration then
                    // continues only when the dialog calls onTicketData.
                    verifyWebDialog.setCancelable(false);
                } else if (BaseInfo.check_reg_virtual == 1 && BaseInfo.virtual_check_type == 2) {
                    initVerification();
                } else if (BaseInfo.check_reg_virtual == 0) {
                    register();

                }

            }
        }
    }

    /**
     * Sends the "reg" request. The ticket parameters are attached only when all three are
     * non-empty; if any one is missing, none are sent.
     */
    private void register() {
        PostFormBuilder postFormBuilder = HttpUtils.getInstance().postBASE_URL();
        if (!TextUtils.isEmpty(auth_csession_id) && !TextUtils.isEmpty(auth_sig) && !TextUtils.isEmpty(auth_token)) {
            postFormBuilder
                    .addParams("auth_csession_id", auth_csession_id)
                    .addParams("auth_sig", auth_sig)
                    .addParams("auth_token", auth_token);
        }
        // Account and password are trimmed, so surrounding spaces never reach the server.
        postFormBuilder
                .addDo("reg")
                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .isShowprogressDia(mActivity, true)
                .build()
                .execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {


                    @Override
                    protected void onNext(RegSucResult result) {
                        //注册成功后开启自动登录和记住密码
                        SPUtils.put(mActivity, "isautologin", true);
                        // On success it turns on auto-login and saved-password preferences and
                        // records the register way. It then hands ControlCenter the trimmed field
                        // values, read again at response time, along with the channel id and the
                        // returned session id.
                        SPUtils.put(mActivity, "savepsd", true);
                        RegisterConstant.register_way = "farstregister";
                        ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), true, BaseInfo.gChannelId, result.getSessionid());
                    }

                    // Overridden with an empty body, so this view takes no further step after a
                    // failed registration.
                    @Override
                    protected void onErrorAfterToast(int ret, String msg, String requestId) {

                    }
                });
    }

    @Override
    public void onTicketData(TicketData ticketData) {
        auth_csession_id = ticketData.getCsession_id();
        auth_sig = ticketData.getSig();
        auth_token = ticketData.getToken();
        register();
    }


    /**
     * On success it registers. On failure the callback is empty, so the user stays on this view.
     * initLoad starts the verification flow.
     */
    private void initVerification() {
        VerificationCodeManager verificationCodeManager = new VerificationCodeManager(mActivity, new VerifyAfterListern() {
            @Override
            public void verifySuccessfully() {
                register();
            }

            @Override
            public void verificationFailed() {

            }
        });
        verificationCodeManager.initLoad();
    }

}
