/*
 * Fills a register form with a server-generated account name and password, then registers that
 * account. Both constructors inflate the layout, bind views in initView and call initData.
 * initData posts a "fastreg" request and writes the returned name and password into the two
 * fields; the refresh image repeats that request. The register button goes ahead only when the
 * agreement checkbox is ticked. initRegister then checks that both fields are non-empty and posts
 * a "reg" request. On success it stores two preference flags and hands the credentials and session
 * id to ControlCenter.
 */
package com.fendatro.sdk.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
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

import com.fendatro.sdk.ControlCenter;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.model.FastRegResult;
import com.fendatro.sdk.model.RegSucResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;

/**
 * 自动随机注册控件
 */
public class RegisterQuickView_tencent extends FrameLayout {
    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private Button mBtnAccountLoginRe;
    /**
     * The hosting dialog; it stays null when the view is built through the AttributeSet
     * constructor.
     */
    private LoginDialog_tencent mLoginDialog;
    private Activity mActivity;
    private ImageView iv_login_refurbish;
    private TextView fendatro_tv_accept_agreement;
    private CheckBox fendatro_cb_accept_agreement;
    private View mView;

    private CheckBox fendatro_cb_account_login_hide_show;

    public RegisterQuickView_tencent(Activity context, AttributeSet attrs) {
        super(context, attrs);
        // With this as root, the layout is attached to this FrameLayout and mView is that root, so
        // the later findViewById calls search the inflated tree.
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_register_quick_tencent"), this);
        mActivity = context;
        // initView must come before initData, because the request callback writes into the
        // EditTexts bound there.
        initView();
        initData();
    }

    public RegisterQuickView_tencent(Activity context, LoginDialog_tencent loginDialog) {
        super(context);

        mLoginDialog = loginDialog;
        mActivity = context;
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_register_quick_tencent"), this);

        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    private void initData() {
        // Each call sends a fresh request and shows a progress dialog while it runs. A null result
        // or null info leaves both fields unchanged.
        HttpUtils
                .getInstance().postBASE_URL().addDo("fastreg")
                .addParams("appid", BaseInfo.gAppId).addParams("adid", "").addParams("server_id", "1").addParams("reg_type", "1")
                .isShowprogressDia(mActivity, true, "账号获取中").build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            protected void onNext(FastRegResult fastRegResult) {
                if (null == fastRegResult || null == fastRegResult.getInfo()) {
                    return;
                } else {
                    // A refresh overwrites whatever the user had typed in both fields.
                    mEtaccount_login_account.setText(fastRegResult.getInfo().getUname());
                    mEtAccountLoginPassword.setText(fastRegResult.getInfo().getPwd());
                }


            }
        });

    }

    private void initView() {
        mEtaccount_login_account = (EditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_login_password"));

        mBtnAccountLoginRe = (Button) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox is bound further down in initView but is only read on click. When
                // it is unticked, only a toast appears and no request is sent.
                if (fendatro_cb_accept_agreement.isChecked()) {
                    initRegister();
                } else {
                    ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                }

            }
        });

        iv_login_refurbish = (ImageView) mView.findViewById(RUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });
        fendatro_tv_accept_agreement = (TextView) mView.findViewById(RUtils.addRInfo("id", "fendatro_tv_accept_agreement"));
        // setFlags replaces all paint flags with the underline flag, which is why anti-aliasing is
        // switched back on in the next line.
        fendatro_tv_accept_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        fendatro_tv_accept_agreement.getPaint().setAntiAlias(true);//抗锯齿
        fendatro_tv_accept_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in a web activity, passing its address as the "url"
                // extra.
                getContext().startActivity(new Intent(getContext(), CommonWebActivity.class).putExtra("url", "http://www.game-portal.example/app/xieyi.html"));
            }
        });

        fendatro_cb_accept_agreement = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "fendatro_cb_accept_agreement"));
        fendatro_cb_account_login_hide_show = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "fendatro_cb_account_login_hide_show"));
        fendatro_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it. In both cases
                // the cursor is then placed after the last character.
                if (isChecked) {
                    //显示内容
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏内容
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 光标移动至最后
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
    }

    /**
     * The checks run in order, so an empty account is reported before an empty password. No
     * request is sent while either field is empty.
     */
    protected void initRegister() {
        //检测账号或密码输入状态
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
        } else if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
        } else {
            // Both values are trimmed before sending, with the same fixed server_id and reg_type
            // as the fastreg request.
            HttpUtils
                    .getInstance().postBASE_URL().addDo("reg").addParams("uname", mEtaccount_login_account.getText().toString().trim())
                    .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                    .addParams("cplaceid", "").addParams("adid", "").addParams("server_id", "1").addParams("reg_type", "1")
                    .isShowprogressDia(mActivity, true).build()
                    .execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {
                        @Override
                        protected void onNext(RegSucResult regSucResult) {
                            // Both preference flags are written as true before ControlCenter is
                            // told about the new account.
                            SPUtils.put(mActivity, "isautologin", true);
                            SPUtils.put(mActivity, "savepsd", true);
                            // Passes the trimmed account name, the password without trimming, the
                            // channel id and the session id from the response.
                            ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString(), true, BaseInfo.gChannelId, regSucResult.getSessionid());
                        }

                        // The empty body means a failed registration triggers nothing further
                        // here, and the form keeps its contents.
                        @Override
                        protected void onErrorAfterToast(int code, String msg, String requestId) {
                        }
                    });


        }

    }

}
