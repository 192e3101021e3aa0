/*
 * Exchanges a one-click phone verification token for a login. It posts the token from resp to the
 * server's oneClickLogin action. On a parsed reply it closes the one-key and regular login
 * dialogs, then either completes the login or shows a failure toast. Request errors show the error
 * text instead.
 */
package com.fendatro.sdk.utils.phoneverify;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;

import com.fendatro.sdk.login.LoginControl;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.SPUtils;

public class VerifyModel {

    /**
     * resp must be non-null, and its token is the only request parameter. The callback captures
     * activity and uses it for the FragmentManager, preferences and toasts, so it must still be
     * usable when the reply arrives.
     */
    public static void verify(Activity activity, PhoneVerifyResp resp){
        HttpUtils.getInstance().postBASE_URL().addDo("oneClickLogin").addParams("token", resp.getToken()).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn loginReturn) {
                //关闭一键登录和登录的框
                FragmentManager fragmentmanager = activity.getFragmentManager();
                // Each dialog is dismissed only if a fragment with its tag exists.
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
                // activity has saved its state.
                Fragment oneKeyFragment = fragmentmanager.findFragmentByTag("onekeylogindialog");
                if(oneKeyFragment != null){
                    DialogFragment oneKeyLoginDialog = (DialogFragment) oneKeyFragment;
                    oneKeyLoginDialog.dismissAllowingStateLoss();
                }

                Fragment loginFragment = fragmentmanager.findFragmentByTag("logindialog");
                if (loginFragment != null){
                    DialogFragment loginDialog = (DialogFragment) loginFragment;
                    loginDialog.dismissAllowingStateLoss();
                }

                // A reply without info counts as a failed login, even though the request itself
                // succeeded.
                if(loginReturn.getInfo() != null){
                    // The auto-login flag, the shared loginReturn and the login way are stored
                    // first. startFloatAndSaveAccount then gets the same LOGIN_BY_ONEKEY marker
                    // and the password from info.
                    SPUtils.put(activity, "isautologin" , true);
                    BaseInfo.loginReturn = loginReturn;
                    SPUtils.put(activity, "login_way", "LOGIN_BY_ONEKEY");
                    LoginControl.getInstance().startFloatAndSaveAccount(activity, loginReturn, loginReturn.getInfo().getP(), true, "1", false, "LOGIN_BY_ONEKEY");
                }else {
                    ToastUtils.toastShow(activity, "登录失败");
                }
            }

            @Override
            protected void onErrorAfterToast(int code, String error, String requestId) {
                // Shows the error text handed over by the adapter.
                ToastUtils.toastShow(activity, error);
            }
        });
    }
}
