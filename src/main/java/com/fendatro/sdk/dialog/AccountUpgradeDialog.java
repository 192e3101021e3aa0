/*
 * A full-screen dialog that lets the current user upgrade to an account with a chosen name and
 * password, confirmed by a phone verification code. initView binds the views and makes this class
 * the click listener. onClick either requests a code through doGetCode, which starts the button
 * countdown once the server accepts, or validates the three fields and hands their trimmed values
 * to setAccountUpgrade. On a successful upgrade, setAccountUpgrade stores or clears local
 * credentials, updates shared static login state in BaseInfo and Constants, posts an
 * AccountUpgradeEvent and closes the dialog.
 */
package com.fendatro.sdk.dialog;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.Constants;
import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AccountUpgradeEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.login.fastlogin.FastLoginAccountUtils;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CountDownTimerButton;

public class AccountUpgradeDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {
    private TextView fendatro_tv_top_title;//标题
    private ImageView fendatro_iv_close_dia;
    private ImageView fendatro_iv_back_dia;
    private EditText fendatro_account_input_account;
    private EditText fendatro_et_ungraccount_password;
    private EditText fendatro_verificationcode_input;
    private CountDownTimerButton fendatro_btn_getverificationcode;//验证码按钮
    private Button fendatro_btn_upgrade_account;
    private CheckBox fendatro_cb_upgrade_hide_show;


    @Override
    public String getLayoutId() {
        return "fendatro_dialog_account_upgrade";
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initView(View inflate) {
        fendatro_tv_top_title = (TextView) inflate.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        fendatro_iv_close_dia = (ImageView) inflate.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) inflate.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);
        fendatro_account_input_account = (EditText) inflate.findViewById(RUtils.addRInfo("id", "fendatro_account_input_account"));
        fendatro_et_ungraccount_password = (EditText) inflate.findViewById(RUtils.addRInfo("id", "fendatro_et_ungraccount_password"));
        fendatro_verificationcode_input = (EditText) inflate.findViewById(RUtils.addRInfo("id", "fendatro_verificationcode_input"));
        fendatro_btn_getverificationcode = (CountDownTimerButton) inflate.findViewById(RUtils.addRInfo("id", "fendatro_btn_getverificationcode"));
        fendatro_btn_getverificationcode.setOnClickListener(this);
        fendatro_btn_upgrade_account = (Button) inflate.findViewById(RUtils.addRInfo("id", "fendatro_btn_upgrade_account"));
        fendatro_btn_upgrade_account.setOnClickListener(this);
        fendatro_cb_upgrade_hide_show = (CheckBox) inflate.findViewById(RUtils.addRInfo("id", "fendatro_cb_upgrade_hide_show"));
        fendatro_cb_upgrade_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    fendatro_et_ungraccount_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    fendatro_et_ungraccount_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method re-renders the text, so the cursor is moved
                // back to the end of the input.
                fendatro_et_ungraccount_password.setSelection(fendatro_et_ungraccount_password.length());
            }
        });
        //渠道1、68以外统一使用蓝色主题
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            // The background drawable is cleared first so that the flat colour below replaces it
            // instead of sitting under it.
            fendatro_tv_top_title.setBackground(null);
            fendatro_tv_top_title.setBackgroundColor(0xff3389EC);
            fendatro_btn_upgrade_account.setBackgroundColor(0xff3389EC);
        }
        // Back key and outside touches cannot close this dialog; only the close or back icons, or
        // a successful upgrade, dismiss it.
        setCancelable(false);
        onInflateFinishReport(inflate,"230");
    }

    private void setAccountUpgrade(final String uname, final String pwd, final String code) {
        // A second tap that CommonUtils.isFastDoubleClick(300) reports as too quick returns here,
        // so it does not send a duplicate upgrade request.
        if (CommonUtils.isFastDoubleClick(300)) {
            return;
        }
        LogReportUtils.getDefault().onReportInterval("250");
        // Posts the accountUp action with type 2, the new name, password, phone code and the
        // current user's id; the progress dialog stays up while the request runs.
        HttpUtils
                .getInstance()
                .postBASE_URL()
                .isShowprogressDia(mContext,true,"正在升级账号")
                .addDo("accountUp")
                .addParams("type", "2")
                .addParams("uname",uname)
                .addParams("pwd",pwd)
                .addParams("phone_code",code)
                .addParams("uid", SDK.getInstance().getUser().getUserID())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        // This branch must run before uname is overwritten below, because the else
                        // path deletes the stored record under the old name. With the
                        // FENDATRO_USE_FAST_LOGIN metadata flag on, the new name and password are
                        // cached for fast login instead.
                        if (getActivity() != null &&
                                CommonUtils.getBooleanFromMateData(getActivity(),"FENDATRO_USE_FAST_LOGIN")) {

                            FastLoginAccountUtils  fastLoginAccountUtils = new FastLoginAccountUtils();
                            fastLoginAccountUtils.saveLoginStrToCache(uname,pwd);
                        }else{
                            LoginInfoUtils.delAccountFormSDCard(BaseInfo.loginReturn.getInfo().getUname());
                        }
                        // Both globals mark that this user now has an upgraded account, for other
                        // SDK code to read.
                        BaseInfo.isHaveAccountUpgrade = 1;
                        Constants.FENDATRO_ISUPDATA_ACCOUNT = true;
                        BaseInfo.loginReturn.getInfo().setUname(uname);
                        AccountUpgradeEvent accountUpgradeEvent = new AccountUpgradeEvent(uname);
                        // Subscribers receive the new user name through the event bus before the
                        // dialog closes.
                        EventBus.getDefault().post(accountUpgradeEvent);
                        dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Checks run in the order account, password, code; the first empty field shows its toast
        // and stops the submit.
        if (v == fendatro_btn_upgrade_account) {
            if (TextUtils.isEmpty(fendatro_account_input_account.getText())) {
                ToastUtils.toastShow(mContext, "请输入账号");
                return;
            }
            if (TextUtils.isEmpty(fendatro_et_ungraccount_password.getText())) {
                ToastUtils.toastShow(mContext, "请输入密码");
                return;
            }
            if (TextUtils.isEmpty(fendatro_verificationcode_input.getText())) {
                ToastUtils.toastShow(mContext, "请输入手机验证码");
                return;
            }
            // Values are trimmed only after the emptiness checks above.
            setAccountUpgrade(fendatro_account_input_account.getText().toString().trim(),fendatro_et_ungraccount_password.getText().toString().trim(),fendatro_verificationcode_input.getText().toString().trim());
            return;

        } else if (v == fendatro_btn_getverificationcode) {
            // Uses the same 300 ms repeat-tap guard as the upgrade request.
            if (CommonUtils.isFastDoubleClick(300)) {
                return;
            }
            LogReportUtils.getDefault().onReportInterval("240");
            doGetCode();

        } else if (fendatro_iv_close_dia == v || fendatro_iv_back_dia == v) {
            dismiss();
        }
    }
    /**
     * Sends only the accountUpCode action with no extra parameters.
     */
    private void doGetCode() {
        HttpUtils
                .getInstance()
                .postBASE_URL()
                .isShowprogressDia(mContext, true, "正在获取验证码")
                .addDo("accountUpCode")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        ToastUtils.toastShow(mContext, "验证码已成功发送");
                        // The countdown starts only after a successful response, so a failed
                        // request leaves the button ready to tap again.
                        fendatro_btn_getverificationcode.startTimer();
                    }
                });
    }
}
