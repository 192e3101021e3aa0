/*
 * Dialog for binding a phone number to the logged-in account: the user enters a phone number,
 * requests a code, then submits the code. initView wires the views, recolors them for channels
 * other than "1" and "68", and reports "310" once the dialog is shown. onClick checks the fields,
 * reports an event code and calls getPhoneCode or bindPhone, each of which posts a request through
 * HttpUtils. A successful code request starts the countdown button. A successful bind marks the
 * shared login info as bound, calls the listener's onSuccess and dismisses the dialog. The close
 * and back buttons call onFail and dismiss.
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

import com.fendatro.SDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.BindPhoneResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CountDownTimerButton;
import com.fendatro.sdk.widget.CustomEditText;

public class BindingPhoneDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {
    private ImageView fendatro_iv_close_dia;
    private ImageView fendatro_iv_back_dia;
    private CustomEditText fendatro_account_phone;
    private CustomEditText fendatro_et_input_code;
    private CountDownTimerButton fendatro_btn_get_code;
    private Button fendatro_btn_bind_phone;
    private TextView fendatro_tv_top_title;

    /**
     * The listener is optional; every call to it in this class is null-checked.
     */
    public void setBindPhoneListener(BindPhoneListener bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }

    private BindPhoneListener bindPhoneListener;

    /**
     * In this class, onSuccess is called only after the bind request succeeds, and onFail only
     * from the close and back buttons.
     */
    public interface BindPhoneListener {
        void onSuccess();

        void onFail();
    }

    @Override
    public String getLayoutId() {
        // A name, not an id; the base class resolves it through RUtils.
        return "fendatro_dialog_binding_phone";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View view) {
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);
        fendatro_account_phone = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_account_phone"));
        fendatro_et_input_code = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_input_code"));
        fendatro_btn_get_code = (CountDownTimerButton) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_get_code"));
        fendatro_btn_get_code.setOnClickListener(this);
        fendatro_btn_bind_phone = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_bind_phone"));
        fendatro_btn_bind_phone.setOnClickListener(this);
        fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));

        // For channels other than "1" and "68", the title's background drawable is replaced by a
        // solid color, and the bind button background and the code button text take the same
        // color.
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            fendatro_tv_top_title.setBackground(null);
            fendatro_tv_top_title.setBackgroundColor(0xff3389ec);
            fendatro_btn_bind_phone.setBackgroundColor(0xff3389ec);
            fendatro_btn_get_code.setTextColor(0xff3389ec);
        }
        // Reports "310" once the dialog is laid out and visible.
        onInflateFinishReport(view, "310");
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_btn_get_code) {
            // With an empty phone field, the field's hint is shown as a toast and no request is
            // sent.
            if (TextUtils.isEmpty(fendatro_account_phone.getText())) {
                Toast.makeText(mContext, fendatro_account_phone.getHint(), Toast.LENGTH_SHORT).show();
            } else {
                LogReportUtils.getDefault().onReportInterval("320");
                getPhoneCode();
            }
        } else if (v == fendatro_btn_bind_phone) {
            // Phone is checked before code, so at most one toast appears per click.
            if (TextUtils.isEmpty(fendatro_account_phone.getText())) {
                Toast.makeText(mContext, fendatro_account_phone.getHint(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(fendatro_et_input_code.getText())) {
                Toast.makeText(mContext, fendatro_et_input_code.getHint(), Toast.LENGTH_SHORT).show();
            } else {
                LogReportUtils.getDefault().onReportInterval("330");
                bindPhone();
            }
        } else if (v == fendatro_iv_close_dia || v == fendatro_iv_back_dia) {
            // Closing reports failure to the listener before the dialog goes away.
            if (bindPhoneListener != null) {
                bindPhoneListener.onFail();
            }
            dismiss();
        }
    }

    /**
     * Posts only the trimmed code under the "bind_phone" action, with a progress dialog; the phone
     * number is not part of this request.
     */
    private void bindPhone() {
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("bind_phone")
                .isShowprogressDia(mContext, true, "正在绑定手机...")
                .addParams("code", fendatro_et_input_code.getText().toString().trim())
                .build().execute(new CallBackAdapter<BindPhoneResult>(BindPhoneResult.class) {
            @Override
            protected void onNext(BindPhoneResult t) {
                // Marks the account as bound in the shared BaseInfo login data, so other readers
                // see the new state; this needs BaseInfo.loginReturn to be filled in.
                BaseInfo.loginReturn.getInfo().setBindPhone(1);
                Toast.makeText(BindingPhoneDialog.this.mContext, "手机绑定成功", Toast.LENGTH_SHORT).show();
                if (bindPhoneListener != null) {
                    bindPhoneListener.onSuccess();
                }
                // Qualified because this runs inside the anonymous callback; it goes through the
                // base dismiss and its state-loss handling.
                BindingPhoneDialog.this.dismiss();
            }
        });
    }

    /**
     * Sends the current SDK user's username and the trimmed phone number, so a user must be logged
     * in before this runs.
     */
    private void getPhoneCode() {
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", SDK.getInstance().getUser().getUsername())
                .isShowprogressDia(mContext, true, "正在获取验证码...")
                .addParams("phone", fendatro_account_phone.getText().toString().trim())
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData t) {
                Toast.makeText(BindingPhoneDialog.this.mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                //启动计时器
                fendatro_btn_get_code.startTimer();
            }
        });
    }
}
