package com.fendatro.sdk.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fendatro.sdk.dialog.callback.ChangePsdCallBack;
import com.fendatro.sdk.model.GetVerificationCodeResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CustomEditText;

/**
 * 找回密码第二步：手机验证通过后设置新密码
 */
@SuppressLint("ValidFragment")
public class SetPsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private CustomEditText fendatro_new_psd;
    private CustomEditText fendatro_again_new_psd;
    private Button fendatro_btn_submit;
    private ImageView fendatro_iv_close_dia;

    private String uname;
    private String sessionid;
    private ChangePsdCallBack changePsdCallBack;

    public SetPsdDialog(String uname, String sessionid, ChangePsdCallBack changePsdCallBack) {
        this.uname = uname;
        this.sessionid = sessionid;
        this.changePsdCallBack = changePsdCallBack;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_set_psd";
    }

    @Override
    public void initView(View view) {
        fendatro_new_psd = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_new_psd"));
        fendatro_again_new_psd = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_again_new_psd"));
        fendatro_btn_submit = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_submit"));
        fendatro_btn_submit.setOnClickListener(this);
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_btn_submit) {
            if (TextUtils.isEmpty(fendatro_new_psd.getText())) {
                Toast.makeText(mContext, fendatro_new_psd.getHint(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(fendatro_again_new_psd.getText())) {
                Toast.makeText(mContext, fendatro_again_new_psd.getHint(), Toast.LENGTH_SHORT).show();
            } else {
                final String newpwd = fendatro_new_psd.getText().toString().trim();
                if (!newpwd.equals(fendatro_again_new_psd.getText().toString().trim())) {
                    Toast.makeText(mContext, "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.isFastDoubleClick(300L)) {
                    setPsd(newpwd);
                }
            }
        } else if (v == fendatro_iv_close_dia) {
            dismiss();
        }
    }

    //设置新密码，会话为找回密码验证码的 sessionid
    private void setPsd(final String newpwd) {
        HttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_setpwd")
                .isShowprogressDia(mContext, true, "密码设置中...")
                .addParams("uname", uname)
                .addParams("newpwd", newpwd)
                .addParams("phpsessid", sessionid)
                .build().execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
            @Override
            protected void onNext(GetVerificationCodeResult t) {
                Toast.makeText(mContext, "密码设置成功，请使用新密码登录", Toast.LENGTH_SHORT).show();
                LoginInfoUtils.saveLoginInfoToCache(mContext, uname, newpwd, true);
                if (changePsdCallBack != null) {
                    changePsdCallBack.changePsdSucceed();
                }
                dismiss();
            }
        });
    }
}
