package com.fendatro.sdk.dialog;

import android.view.View;

/**
 * 账号升级前提示：升级验证码发往绑定的手机，未绑定手机时先去绑定
 */
public class AccountUpgradeHintDialog extends CommomDialog {

    public AccountUpgradeHintDialog() {
        setTitle("账号升级");
        setContent("账号升级需要验证手机，请先绑定手机");
        setLiftText("取消");
        setRightText("去绑定");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
                bindingPhoneDialog.show(getFragmentManager(), "bindingPhoneDialog");
                dismiss();
            }
        });
    }
}
