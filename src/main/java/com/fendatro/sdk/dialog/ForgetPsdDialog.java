/*
 * Runs the forgot-password flow: the user enters an account and a phone number, requests a code,
 * then submits the code for checking before a SetPsdDialog takes over. toGetCode posts
 * "getpwd_mobile_code", and on success it starts the button's countdown and stores the returned
 * sessionid. toChangePsd posts "getpwd_mobile_check", and on success actChangePsd opens
 * SetPsdDialog with the account and that sessionid. When SetPsdDialog reports success through its
 * callback, this dialog dismisses itself. The dialog is not cancelable, so within this code the
 * close icon is the only way out.
 */
package com.fendatro.sdk.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.callback.ChangePsdCallBack;
import com.fendatro.sdk.model.GetVerificationCodeResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CountDownTimerButton;
import com.fendatro.sdk.widget.CustomEditText;

public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener{

    /**
     * 请输入用户名
     */
    private CustomEditText fendatro_input_account;
    /**
     * 请输入手机号码
     */
    private CustomEditText fendatro_input_phone;
    /**
     * 请输入验证码
     */
    private CustomEditText fendatro_et_input_code;
    /**
     * 发送验证码
     */
    private CountDownTimerButton fendatro_btn_get_code;
    /**
     * 下一步
     */
    private Button fendatro_btn_bind_phone;
    /**
     * 关闭按钮
     */
    private ImageView fendatro_iv_close_dia;
    /**
     * 找回密码
     */
    private TextView fendatro_tv_top_title;
    /**
     * Set only by a successful code request, so if the user submits without requesting a code in
     * this dialog, it is still null when passed to SetPsdDialog.
     */
    private String sessionid;


    @Override
    public String getLayoutId() {
        return "fendatro_dialog_forget_psd";
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView(View view) {
        fendatro_input_account= (CustomEditText) view.findViewById(RUtils.addRInfo("id","fendatro_input_account"));
        fendatro_input_phone= (CustomEditText) view.findViewById(RUtils.addRInfo("id","fendatro_input_phone"));
        fendatro_et_input_code= (CustomEditText) view.findViewById(RUtils.addRInfo("id","fendatro_et_input_code"));
        fendatro_btn_get_code= (CountDownTimerButton) view.findViewById(RUtils.addRInfo("id","fendatro_btn_get_code"));
        fendatro_btn_get_code.setOnClickListener(this);
        fendatro_btn_bind_phone= (Button) view.findViewById(RUtils.addRInfo("id","fendatro_btn_bind_phone"));
        fendatro_btn_bind_phone.setOnClickListener(this);
        fendatro_iv_close_dia= (ImageView) view.findViewById(RUtils.addRInfo("id","fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_tv_top_title= (TextView) view.findViewById(RUtils.addRInfo("id","fendatro_tv_top_title"));
        // Back presses and outside touches no longer dismiss the dialog.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {

        // The three checks are separate ifs, but a single view matches at most one of them.
        if (fendatro_btn_get_code == v) {//发送验证码
            if (TextUtils.isEmpty(fendatro_input_account.getText())) {
                Toast.makeText(mContext,"请输入用户名",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(fendatro_input_phone.getText())) {
                Toast.makeText(mContext,"请输入手机号",Toast.LENGTH_SHORT).show();
                return;
            }
            toGetCode(fendatro_input_account.getText().toString().trim(), fendatro_input_phone.getText().toString().trim());
        }
        if (fendatro_btn_bind_phone== v) {//开始验证
            if (TextUtils.isEmpty(fendatro_input_account.getText())) {
                Toast.makeText(mContext,"请输入用户名",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(fendatro_input_phone.getText())) {
                Toast.makeText(mContext,"请输入手机号",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(fendatro_et_input_code.getText())) {
                Toast.makeText(mContext,"请输入验证码",Toast.LENGTH_SHORT).show();
                return;
            }
            // All three fields must be non-empty before the check request, though only the code is
            // sent with it; the account is read again later for SetPsdDialog.
            toChangePsd();
        }
        if (v== fendatro_iv_close_dia){
            this.dismiss();
        }

    }

    //修改密码
    private void toChangePsd() {
        LogReportUtils.getDefault().onReportInterval("120");
        // The check request sends BaseInfo.tempPhpsessid rather than the sessionid field saved
        // from the code request.
        HttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_check")
                .addParams("code", fendatro_et_input_code.getText().toString().trim())
                .addParams("phpsessid", BaseInfo.tempPhpsessid)
                .build().execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
            @Override
            protected void onNext(GetVerificationCodeResult t) {
                // Only the success callback is overridden here, so only a successful check moves
                // on to the new-password dialog.
                actChangePsd();
            }
        });

    }


    /**
     * 编辑修改密码相关
     */
    private void actChangePsd() {
        SetPsdDialog setPsdDialog = new SetPsdDialog(fendatro_input_account.getText().toString().trim(), sessionid, new ChangePsdCallBack() {
            @Override
            public void changePsdSucceed() {
                // dismissAllowingStateLoss keeps the dismissal from throwing if the host's state
                // was saved while SetPsdDialog was open.
                ForgetPsdDialog.this.dismissAllowingStateLoss();
            }
        });
        // Uses this fragment's own FragmentManager, which is available only while the fragment is
        // still attached when the check response arrives.
        setPsdDialog.show(getFragmentManager(),"setPsdDialog");
    }

    //获取找回密码验证码
    private void toGetCode(String account, String phone) {
        HttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_code")
                .addParams("uname", account).addParams("phone", phone)
                .isShowprogressDia(mContext,true,"正在获取验证码...")
                .build().execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
            @Override
            protected void onNext(GetVerificationCodeResult t) {
                Toast.makeText(mContext,"验证码发送成功",Toast.LENGTH_SHORT).show();
                // The countdown starts only after the server confirms the send, so after a failed
                // request the button can be used again at once.
                fendatro_btn_get_code.startTimer();
                sessionid=t.getSessionid();
            }
        });
    }
}
