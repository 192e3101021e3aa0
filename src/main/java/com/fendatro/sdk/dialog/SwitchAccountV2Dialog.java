/*
 * Shows a dialog that switches accounts by typed credentials. Submit checks that both fields are
 * filled, then verify() posts a "login" request with the account, password and a type flag. A
 * response with non-null info counts as success: the credentials are saved through
 * FastLoginAccountUtils, a toast is shown, the dialog closes and the ChangeAccountListener, if
 * set, is called. Any other response only shows a failure toast, and the close icon dismisses
 * without a request.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fendatro.sdk.login.fastlogin.FastLoginAccountUtils;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

public class SwitchAccountV2Dialog extends BaseDialogFullScreenFragment implements View.OnClickListener {
    EditText fendatro_et_account_switch;
    EditText fendatro_et_password_switch;
    Button fendatro_btn_submit;
    ImageView fendatro_iv_close_dia;
    ChangeAccountListener changeAccountListener;
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_account_switch";
    }

    @Override
    public void initView(View view) {
        fendatro_et_account_switch = view.findViewById(RUtils.addRInfo("id", "fendatro_et_account_switch"));
        fendatro_et_password_switch = view.findViewById(RUtils.addRInfo("id", "fendatro_et_password_switch"));
        fendatro_btn_submit = view.findViewById(RUtils.addRInfo("id", "fendatro_btn_submit"));
        fendatro_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));

        fendatro_btn_submit.setOnClickListener(this);
        fendatro_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fields are read as typed, so surrounding spaces are sent unchanged.
        if(v == fendatro_btn_submit){//切换账号
            String name = fendatro_et_account_switch.getText().toString();
            String password = fendatro_et_password_switch.getText().toString();

            // The account is checked before the password, so with both fields empty only the
            // account message appears.
            if (TextUtils.isEmpty(name) && getActivity() != null) {
                ToastUtils.toastShow(getActivity(), "账号不能为空");
            } else if (TextUtils.isEmpty(password) && getActivity() != null) {
                ToastUtils.toastShow(getActivity(), "密码不能为空");
            } else {
                verify(name,password);
            }
        }else if(v==fendatro_iv_close_dia){
            this.dismissAllowingStateLoss();
        }
    }

    /** *验证账号密码 */
    private void verify(String account, String password) {
        int type;
        // The type flag depends only on length: a 32-character password sends "2", and an
        // 8-character one sends "1".
        if (password.length() == 32){
            type = 2;
        } else {
            type = 1;
        }

        HttpUtils.getInstance().postBASE_URL()
                .addDo("login")
                .addParams("uname", account)
                .addParams("pwd", password)
                .addParams("type", type + "")
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn loginReturn) {
                // Success is judged only by getInfo() being non-null, not by any status code.
                if(loginReturn.getInfo()!=null){
                    FastLoginAccountUtils fastLoginAccountUtils=new FastLoginAccountUtils();
                    //保存最后一次登录账号密码
                    fastLoginAccountUtils.saveLoginStrToCache(account,password);
                    ToastUtils.toastShow(getActivity(), "切换成功,重新登录");
                    // The dialog is dismissed before the listener runs, so onChange is called
                    // after the dialog has closed.
                    dismissAllowingStateLoss();
                    if(changeAccountListener!=null){
                        changeAccountListener.onChange();
                    }
                }else{
                    ToastUtils.toastShow(getActivity(), "切换失败,账号或密码错误");
                }
            }

            // Both error hooks are overridden with empty bodies, so this class adds no message or
            // state change on those paths.
            @Override
            protected void onErrorJavaBean(LoginReturn modelBean) {

            }

            @Override
            protected void onErrorAfterToast(int errorCode, String result, String msg) {

            }
        });
    }

    public void setChangeAccountListener(ChangeAccountListener changeAccountListener) {
        this.changeAccountListener = changeAccountListener;
    }

    /**
     * Package-private callback, called once after a successful switch.
     */
    interface ChangeAccountListener{
        void onChange();
    }
}
