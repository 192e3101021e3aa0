/*
 * Dialog for changing the password, with fields for the old password, the new one and a
 * confirmation. onClick checks that all three are filled and that new matches confirm, ignores
 * clicks that come too quickly, reports "290" and posts the "password" request. On success it
 * turns off auto-login, caches the username with the new password and opens
 * LogoutAfterUpdataAccountDialog. That dialog's logOut callback posts an AccountChangeEvent on
 * EventBus and calls dismiss.
 */
package com.fendatro.sdk.dialog;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AccountChangeEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.model.GetVerificationCodeResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.widget.CustomEditText;

public class ChangePsdDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {
    private CustomEditText fendatro_old_psd;
    private CustomEditText fendatro_new_psd;
    private CustomEditText fendatro_again_new_psd;
    private Button fendatro_btn_login_account;
    private ImageView fendatro_iv_close_dia;
    private ImageView fendatro_iv_back_dia;
    private TextView fendatro_tv_top_title;

    @Override
    public String getLayoutId() {
        // A name, not an id; the base class resolves it through RUtils.
        return "fendatro_dialog_changepsd";
    }

    @Override
    public void initView(View view) {
        fendatro_old_psd = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_old_psd"));
        fendatro_new_psd = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_new_psd"));
        fendatro_again_new_psd = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_again_new_psd"));
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);
        fendatro_btn_login_account = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_login_account"));
        fendatro_btn_login_account.setOnClickListener(this);
        fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));

        // For channels other than "1" and "68", the title background is cleared:
        // setBackground(null) from Jelly Bean on, a transparent color below that. A solid color is
        // then applied to the title and the submit button in either case.
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fendatro_tv_top_title.setBackground(null);
            } else {
                fendatro_tv_top_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            fendatro_tv_top_title.setBackgroundColor(0xff3389ec);
            fendatro_btn_login_account.setBackgroundColor(0xff3389ec);
        }

        // Reports "280" once the dialog is laid out and visible.
        onInflateFinishReport(view, "280");
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_btn_login_account) {
            // Fields are checked in screen order, and the first empty one shows its hint as a
            // toast.
            if (TextUtils.isEmpty(fendatro_old_psd.getText())) {
                Toast.makeText(mContext, fendatro_old_psd.getHint(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(fendatro_new_psd.getText())) {
                Toast.makeText(mContext, fendatro_new_psd.getHint(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(fendatro_again_new_psd.getText())) {
                Toast.makeText(mContext, fendatro_again_new_psd.getHint(), Toast.LENGTH_SHORT).show();
            } else {
                String oldpwd = fendatro_old_psd.getText().toString().trim();
                // Declared final because the success callback captures it to cache the new
                // password.
                final String newpwd = fendatro_new_psd.getText().toString().trim();
                String confirmpwd = fendatro_again_new_psd.getText().toString().trim();
                // Compared after trimming, so "abc " and "abc" count as equal; a mismatch stops
                // the request.
                if (!newpwd.equals(confirmpwd)) {
                    Toast.makeText(mContext, "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.isFastDoubleClick(300L)) {
                    LogReportUtils.getDefault().onReportInterval("290");
                    HttpUtils.getInstance()
                            .postBASE_URL()
                            .addDo("password")
                            .isShowprogressDia(mContext, true, "密码修改中...")
                            .addParams("uname", SDK.getInstance().getUser().getUsername())
                            .addParams("pwd", oldpwd)
                            .addParams("newpwd", newpwd)
                            .build().execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                        @Override
                        protected void onNext(GetVerificationCodeResult t) {
                            Toast.makeText(ChangePsdDialog.this.mContext, "修改密码成功", Toast.LENGTH_SHORT).show();
                            // Turns the stored "isautologin" flag off and caches the BaseInfo
                            // username with the new password, so the cache no longer holds the old
                            // one.
                            SPUtils.put(ChangePsdDialog.this.mContext, "isautologin", false);
                            LoginInfoUtils.saveLoginInfoToCache(ChangePsdDialog.this.mContext, BaseInfo.loginReturn.getInfo().getUname(), newpwd, true);
                            initLoginOut();
                        }
                    });
                }
            }
        } else if (fendatro_iv_close_dia == v || fendatro_iv_back_dia == v) {
            dismiss();
        }
    }

    /**
     * The follow-up dialog asks the user to log in again with the new password; its logOut
     * callback posts an AccountChangeEvent carrying the current username and then calls dismiss.
     */
    private void initLoginOut() {
        LogoutAfterUpdataAccountDialog dlg = new LogoutAfterUpdataAccountDialog();
        dlg.setLogOutListern(new LogOutListern() {
            @Override
            public void logOut() {
                AccountChangeEvent accountChangeEvent = new AccountChangeEvent(BaseInfo.loginReturn.getInfo().getUname());
                EventBus.getDefault().post(accountChangeEvent);
                dismiss();
            }
        });
        dlg.setBackLoginNotifyText("密码修改成功!\n为了账号的安全,请使用新密码重新登录!");
        // Shown through this fragment's manager while the password dialog is still open.
        dlg.show(getFragmentManager(), "TwLogoutAfterUpdataAccountDialog");
    }
}
