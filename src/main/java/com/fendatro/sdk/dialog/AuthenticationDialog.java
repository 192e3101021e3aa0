/*
 * A dialog that performs real-name verification: the user enters a name and an ID number, which
 * are posted to the server as the setFcm action. On success it marks the shared login info as
 * verified, records the adult flag, notifies an optional AuthenticationListener and, depending on
 * a metadata switch and the login callback type, calls the SDK's onAuthentication callback. One
 * instance is kept in a lazily created static field that onDismiss clears, and the static
 * isShowing tracks whether the dialog is up. In forced mode, set by setForce or by the arguments
 * read in initView, the close icons log the user out instead of just failing.
 */
package com.fendatro.sdk.dialog;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.SDK;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.IsFastClickUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CustomEditText;

public class AuthenticationDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {

    /**
     * Shared instance; onDismiss sets it back to null, so the next getInstance call builds a fresh
     * dialog.
     */
    private static AuthenticationDialog mInstance;

    private TextView fendatro_tv_top_title;//标题
    private ImageView fendatro_iv_close_dia;
    private ImageView fendatro_iv_back_dia;
    private CustomEditText fendatro_et_authentication;//姓名
    private CustomEditText fendatro_et_input_id;//身份证

    private Button fendatro_btn_submit;
    /**
     * Together with canClose this encodes the mode: false/true is optional verification,
     * true/false is forced.
     */
    private boolean logoutAfterClose = false;
    private boolean canClose = true;//逻辑变量

    /**
     * Set in initView and cleared in onDismiss or on the 100002 error path.
     */
    public static boolean isShowing = false;

    public void setAuthenticationListener(AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    private AuthenticationListener authenticationListener;


    /**
     * Returns the same instance until onDismiss clears it.
     */
    public  static  AuthenticationDialog getInstance(){
        if (mInstance == null) {
         mInstance = new AuthenticationDialog();
        }
        return mInstance;
    }

    public boolean isForce() {
        // In optional mode this closes the dialog and returns false; otherwise the dialog stays
        // and it returns true. After setForce() it returns true.
        if (!logoutAfterClose && canClose
           ) {
            dismiss();
            return false;
        }
        return true;
    }

    public void setForce() {
        logoutAfterClose = true;
        canClose = false;
    }

    public void setUnForce() {
        logoutAfterClose = false;
        canClose = true;
    }



    @Override
    public String getLayoutId() {
        return "fendatro_dialog_authentication";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View view) {
        // Resets both flags to optional mode before reading arguments, so values left from an
        // earlier show do not carry over.
        logoutAfterClose = false;
        canClose = true;

        isShowing = true;
        if (getArguments() != null) {
            // A missing logoutAfterClose argument reads as false and a missing canClose as true;
            // cancelability follows canClose.
            logoutAfterClose = getArguments().getBoolean("logoutAfterClose");
            canClose = getArguments().getBoolean("canClose", true);
            setCancelable(canClose);
        }
        Log.i("logoutAfterClose is " + logoutAfterClose);
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);
        fendatro_et_authentication = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_authentication"));
        fendatro_et_input_id = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_input_id"));
        fendatro_btn_submit = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_submit"));
        fendatro_btn_submit.setOnClickListener(this);
        fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        onInflateFinishReport(view,"350");

    }

    public boolean check() {
        // Gives the same answer as isForce without dismissing anything: false only when
        // logoutAfterClose is false and canClose is true.
        return !logoutAfterClose && canClose ?false:true;
    }


    @Override
    public void onClick(View v) {
        if (v == fendatro_iv_close_dia || v == fendatro_iv_back_dia) {
            // Forced mode routes the close icons to logout; otherwise the listener gets onFail and
            // the dialog closes.
            if (logoutAfterClose) {
                logout();
            } else {
                if (authenticationListener != null) {
                    authenticationListener.onFail();
                }
                dismissAllowingStateLoss();
            }
        }  else if (v == fendatro_btn_submit) {
            if (TextUtils.isEmpty(fendatro_et_authentication.getText())) {
                // The toast shows the empty field's own hint text as its message.
                Toast.makeText(mContext, fendatro_et_authentication.getHint(), Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(fendatro_et_input_id.getText())) {
                Toast.makeText(mContext, fendatro_et_input_id.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }else if ( SDK.getInstance().getUser() != null &&
                    !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())) {
                LogReportUtils.getDefault().onReportInterval("360");
                HttpUtils
                        .getInstance()
                        .postBASE_URL()
                        .addDo("setFcm")
                        .addParams("uname", SDK.getInstance().getUser().getUsername())
                        .isShowprogressDia(mContext,true)
                        .addParams("idcard", fendatro_et_input_id.getText().toString().trim())
                        .addParams("truename", fendatro_et_authentication.getText().toString().trim())
                        .build()
                        .execute(new CallBackAdapter<FcmData>(FcmData.class){
                            @Override
                            protected void onNext(FcmData t) {
                                // A response without info changes nothing; with info the shared
                                // login data is marked verified (fcm 1) and the adult value is
                                // copied from the response.
                                if (t != null && t.getInfo() != null) {
                                    BaseInfo.loginReturn.getInfo().setFcm(1);
                                    BaseInfo.loginReturn.getInfo().setAdult(t.getInfo().getAdult());
                                    Toast.makeText(mContext,"认证成功", Toast.LENGTH_SHORT)
                                            .show();
                                    if (authenticationListener != null){
                                        authenticationListener.onSuccess(t.getInfo());
                                    }
                                    dismissAllowingStateLoss();
                                    // With the metadata switch off (default false) the callback
                                    // always fires; with it on, it fires only when
                                    // cp_login_callback_type is 2, and otherwise just logs. Each
                                    // callback is preceded by lastStepBeforeCallbackUpLoad.
                                    boolean callback_switcher = CommonUtils.
                                            getBooleanFromMateData(SDK.getInstance().application,"FENDATRO_USE_AUTHENTICATION_CALLBACK",false);
                                    int callback_to_cp = BaseInfo.loginReturn.getInfo().getCp_login_callback_type();
                                    if (callback_switcher) {
                                        if (callback_to_cp == 2) {
                                            lastStepBeforeCallbackUpLoad();
                                            ConnectSDK.getSDKCallBack().onAuthentication(SDK.getInstance().getUser());
                                        }else{
                                            Log.i("callback switcher is enable, but not allow callback from authentication");
                                        }
                                    }else{
                                        lastStepBeforeCallbackUpLoad();
                                        ConnectSDK.getSDKCallBack().onAuthentication(SDK.getInstance().getUser());
                                    }
                                }
                            }

                            @Override
                            protected void onErrorJavaBean(FcmData fcmData) {
                                // This override acts only on ret 100002: it closes this dialog,
                                // clears isShowing itself and opens the notice dialog with the
                                // response data.
                                if (fcmData.getRet() == 100002) {
                                    dismissAllowingStateLoss();
                                    isShowing = false;
                                    AuthenticationNoticeDialogn.openFCM(getActivity(),fcmData,fcmData.getInfo());
                                }
                            }
                        });


            }
        }
    }

    private void logout() {
        // While IsFastClickUtils.isFastClick(2000) returns false, only a warning toast is shown,
        // saying that closing again will log out; logout itself happens on a later tap.
        if (!IsFastClickUtils.isFastClick(2000)) {
            ToastUtils.toastShow(BaseInfo.gContext, "游戏强制实名认证，再关闭将会注销游戏");
            return;
        }
        // Reports the logout to the SDK with result code 8, then clears the forced flag and
        // notifies the listener of failure.
        SDK.getInstance().onResult(8, "logout success");
        logoutAfterClose = false;
        if (authenticationListener != null){
            authenticationListener.onFail();
        }
        dismissAllowingStateLoss();
        // The account and user-center dialogs are also looked up by tag and closed, so no login
        // screens stay open after logout.
        FragmentManager fm = SDK.getInstance().getActivity().getFragmentManager();
        AccountDialog dialog = (AccountDialog) fm.findFragmentByTag("accountDialog");
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        UserCenterDialog userCenterDialog = (UserCenterDialog) fm.findFragmentByTag("userCenterDialog");
        if (userCenterDialog != null) {
            userCenterDialog.dismissAllowingStateLoss();
        }
    }

    private void lastStepBeforeCallbackUpLoad() {
        // Posts a fixed step marker to the error-log URL; both callbacks are empty, so the result
        // is ignored and does not block the onAuthentication call.
        HttpUtils.getInstance().post().url(BaseService.getURL_ERRORLOG())
                .addParams("step","last")
                .addParams("content","this is last step before callback to cp")
                .build().execute(new Callback<BaseData>(BaseData.class) {

            @Override
            protected void onError(int ret, String msg,String requestID) {

            }

            @Override
            protected void onNext(BaseData baseData) {
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.i("onDismiss");
        // Restores optional mode, clears isShowing and drops the shared instance, so a forced
        // setting never carries into the next dialog.
        logoutAfterClose = false;
        canClose = true;
        isShowing = false;
        mInstance = null;
    }


    /**
     * onSuccess receives the verified info from the server; onFail is called when the user closes
     * the dialog or is logged out.
     */
    public interface AuthenticationListener {
        void onSuccess(FcmData.InfoBean bean);
        void onFail();
    }

}
