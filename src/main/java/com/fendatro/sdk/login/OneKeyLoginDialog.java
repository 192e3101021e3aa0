package com.fendatro.sdk.login;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.sdk.dialog.BaseDialogFragment;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.phoneverify.PhoneCheckUtil;

public class OneKeyLoginDialog extends BaseDialogFragment implements View.OnClickListener {


    private Button fendatro_btn_onekey_login;
    private TextView fendatro_tv_login_other;
    private boolean isOpenLoginDialog;

    private TextView fendatro_tv_privacy_agreement;
    private CheckBox fendatro_cb_accept_agreement;
    private String fendatro_tv_accept_agreement_url = BaseInfo.argeement_url;


    @Override
    public String getLayoutId() {
        return "fendatro_dialog_login_onekey";
    }

    @Override
    public void initView(View view) {
        if (getDialog() != null) {
            try {
                getDialog().setCanceledOnTouchOutside(false);// 置为false,表示点击外部不能取消本对话框,并不是表示点击外部不能使得对话框消失
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //获取本次是否要打开登录页
        Bundle bundle = getArguments();
        if (bundle != null) {
            String openLoginDialog = bundle.getString("isOpenLoginDialog");
            if (!TextUtils.isEmpty(openLoginDialog)) {
                isOpenLoginDialog = Boolean.parseBoolean(openLoginDialog);
            }
        }

        fendatro_tv_login_other = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_login_other"));
        fendatro_tv_login_other.setOnClickListener(this);
        fendatro_btn_onekey_login = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_onekey_login"));
        fendatro_btn_onekey_login.setOnClickListener(this);
        fendatro_tv_privacy_agreement = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_privacy_agreement"));
        fendatro_cb_accept_agreement = (CheckBox) view.findViewById(RUtils.addRInfo("id", "fendatro_cb_accept_agreement"));
        SDK.getInstance().getSDKParams().getString("media");
        boolean agreement_checked = CommonUtils.getBooleanFromMateData(SDK.getInstance().application, "FENDATRO_AGREEMENT_CHECK", true);
        if (!agreement_checked) {
            fendatro_cb_accept_agreement.setChecked(false);
        }

        String protoal_content = "我已阅读并同意";

        String protocol = "用户协议及隐私协议";
        String and = "和";
        String cert_text = "中国xx认证服务协议";
        SpannableString spannableString = new SpannableString(protocol);
        fendatro_tv_privacy_agreement.append(spannableString);
        fendatro_tv_privacy_agreement.setHighlightColor(
                getResources().getColor(android.R.color.transparent));
        OneKeyLoginDialog.MyClickableSpan myClickableSpan = new OneKeyLoginDialog.MyClickableSpan(getActivity(), protocol,
                0xffef8a5c, new OneKeyLoginDialog.MyClickableSpan.Callback() {

            @Override
            public void onClick() {
                WebViewDialog d = new WebViewDialog();
                d.Type(2);
                d.show(mContext.getFragmentManager(), fendatro_tv_accept_agreement_url);
            }
        });
        spannableString.setSpan(myClickableSpan, 0, protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fendatro_tv_privacy_agreement.setText(protoal_content);
        fendatro_tv_privacy_agreement.append(spannableString);
        // 认证服务协议的点击不做处理
        SpannableString cert_content = new SpannableString(cert_text);
        OneKeyLoginDialog.MyClickableSpan cert_myClickableSpan = new OneKeyLoginDialog.MyClickableSpan(getActivity(), cert_text,
                0xffef8a5c, new OneKeyLoginDialog.MyClickableSpan.Callback() {

            @Override
            public void onClick() {

            }
        });
        cert_content.setSpan(cert_myClickableSpan, 0, cert_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fendatro_tv_privacy_agreement.append(and);
        fendatro_tv_privacy_agreement.append(cert_content);
        fendatro_tv_privacy_agreement.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_btn_onekey_login) {
            if (!fendatro_cb_accept_agreement.isChecked()) {
                ToastUtils.toastShow(getActivity(), "请先阅读并同意用户及隐私协议");
            } else {
                PhoneCheckUtil.getInstance().login();
            }
        } else if (v == fendatro_tv_login_other) {
            dismissAllowingStateLoss();
            if (isOpenLoginDialog) {
                FragmentManager fm = getActivity().getFragmentManager();
                DialogFragment loginDialog = (DialogFragment) fm.findFragmentByTag("logindialog");
                if (loginDialog == null) {
                    DialogFragment newLoginDialog = new LoginDialog();
                    if (newLoginDialog != null && !newLoginDialog.isAdded() && !newLoginDialog.isVisible()
                            && !newLoginDialog.isRemoving()) {
                        if (android.os.Build.VERSION.SDK_INT >= 24) {
                            fm.beginTransaction().add(newLoginDialog, "logindialog").commitNowAllowingStateLoss();
                        } else {
                            fm.beginTransaction().add(newLoginDialog, "logindialog").commitAllowingStateLoss();
                            fm.executePendingTransactions();
                        }
                    }
                }


            }
        }


    }


    static class MyClickableSpan extends ClickableSpan {
        interface Callback {
            void onClick();
        }

        private Context context;
        private String text;
        private int color;
        private OneKeyLoginDialog.MyClickableSpan.Callback callback;

        public MyClickableSpan(Context context, String text, int color, OneKeyLoginDialog.MyClickableSpan.Callback callback) {
            super();
            this.context = context;
            this.text = text;
            this.color = color;
            this.callback = callback;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
        }

        @Override
        public void onClick(View widget) {
            this.callback.onClick();
        }
    }

}
