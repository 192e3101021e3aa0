/*
 * Runs a one-tap login. login reads the remembered pair. If one exists, it logs in with it; if
 * not, it fetches a generated account, registers it, and then logs in with fromRegister set to
 * true. A successful login stores the response in BaseInfo, saves the pair through
 * FastLoginAccountUtils, notifies the SDK, starts the float view, requests the post-login config,
 * and shows a welcome toast. The config response overwrites several static BaseInfo fields.
 */
package com.fendatro.sdk.login.fastlogin;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.SDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.RegisterQuickDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.hongbao.HBManager;
import com.fendatro.sdk.model.FastRegResult;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginIntConfig;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.RegSucResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.List;

public class FastLoginImp {

    public void login(Activity activity) {
        FastLoginAccountUtils fastLoginAccountUtils = new FastLoginAccountUtils();
        LoginInfo loginInfo = fastLoginAccountUtils.getLoginInfo();
        if (loginInfo != null) {
            // A stored pair logs in with fromRegister false, so the quick-register dialog is not
            // shown.
            loginInternal(activity,loginInfo.getU(),loginInfo.getP(),false);
        } else {
            getNewAccountAndRegister(activity);
        }
    }

    private void getNewAccountAndRegister(Activity activity) {
        LogReportUtils.getDefault().onReportInterval("50");//获取注册账号
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_reg_user")
                .build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            protected void onNext(FastRegResult result) {
                // The generated name and password go straight to registration with no chance to
                // edit them.
                retisterInternal(activity,result.getInfo().getUname(), result.getInfo().getPwd());
            }
        });

    }

    private void retisterInternal(Activity activity,String account, String password) {
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("reg")
                .addParams("uname", account)
                .addParams("pwd", password)
                .build()
                .execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {

                    @Override
                    protected void onNext(RegSucResult result) {
                        //注册成功后开启自动登录和记住密码
                        SPUtils.put(activity, "isautologin", true);
                        SPUtils.put(activity, "savepsd", true);
                        // Logs in with the same credentials just registered, with fromRegister
                        // true so the dialog showing the new account appears.
                        loginInternal(activity,account,password,true);
                    }

                    @Override
                    protected void onErrorAfterToast(int ret, String msg, String requestId) {

                    }
                });
    }

    private void loginInternal(Activity activity, String account, String password,boolean fromRegister) {
        int length = password.length();
        final int logintype;
        // A password of exactly 32 characters is sent with type "2"; any other length, such as 8,
        // is sent with type "1".
        if (length == 32) {
            logintype = 2;
        } else {
            logintype = 1;
        }
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("login")
                .addParams("uname", account)
                .addParams("pwd", password)
                .addParams("type", logintype + "")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {


                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // A non-null info object counts as success. A null one shows a failure
                        // toast and reports the failure to the SDK.
                        if (loginReturn.getInfo() != null) {
                            if(fromRegister){
                                // The dialog uses the global BaseInfo.gContext cast to Activity,
                                // not the activity argument, so that context must be an Activity
                                // when this runs.
                                RegisterQuickDialog.startDialog((Activity) BaseInfo.gContext, account, password);
                            }
                            // Set before startFloatAndSaveAccount, so code it triggers can read
                            // the stored response.
                            BaseInfo.loginReturn = loginReturn;
                            startFloatAndSaveAccount(activity, loginReturn, account, password);
                        } else {
                            ToastUtils.toastShow(activity, "登录失败");
                            SDK.getInstance().loginFailResult();//登录失败
                        }
                    }

                    @Override
                    protected void onErrorAfterToast(int ret, String msg, String requestId) {

                    }

                    @Override
                    protected void onErrorJavaBean(LoginReturn loginReturn) {
                        // Opens the notice dialog with the error bean and its info, then reports
                        // the login failure.
                        AuthenticationNoticeDialogn.openFCM(activity, loginReturn,loginReturn.getInfo());
                        SDK.getInstance().loginFailResult();//登录失败
                    }
                });
    }

    private void startFloatAndSaveAccount(Activity activity, LoginReturn loginReturn, String userName, String password) {
        FastLoginAccountUtils fastLoginAccountUtils = new FastLoginAccountUtils();
        // Saving happens only after a successful login, so a failed login never overwrites the
        // remembered pair.
        fastLoginAccountUtils.saveLoginStrToCache(userName, password);
        SDK.getInstance().loginResult(activity, loginReturn);
        FloatView.getInstance().startFloatView(activity);
        getInitConfig(activity, userName);
        showWelComeToast(activity, userName);
    }

    private void showWelComeToast(Activity activity, String userName) {
        // The layout is inflated with no parent and used as a custom toast view shown at the top
        // of the screen.
        View rootView = LayoutInflater.from(activity).inflate(RUtils.addRInfo("layout", "fendatro_dialog_swiaccountloading"), null);
        TextView fendatro_tv_loading_text = (TextView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_loading_text"));
        fendatro_tv_loading_text.setText("亲爱的" + userName + ",欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(rootView);
        toast.show();
    }

    /**
     * 获取服务器配置型数据
     *
     * @param uname
     */
    private void getInitConfig(Activity activity, String uname) {
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("loginInitConfig")//获取登录后的初始化配置
                .addParams("uname", uname)
                .build()
                .execute(new CallBackAdapter<LoginIntConfig>(LoginIntConfig.class) {
                    @Override
                    protected void onNext(LoginIntConfig loginIntConfig) {
                        BaseInfo.activity_status = loginIntConfig.getData().getActivity_status();
                        // status and sdk_show_type arrive as strings and are parsed with
                        // Integer.parseInt, so a non-numeric value throws NumberFormatException in
                        // this callback and stops the remaining assignments.
                        BaseInfo.status = Integer.parseInt(loginIntConfig.getData().getActivity_data().getStatus());
                        BaseInfo.sdk_show_type = Integer.parseInt(loginIntConfig.getData().getActivity_data().getSdk_show_type());
                        BaseInfo.activity_url = loginIntConfig.getData().getActivity_data().getUrl();
                        BaseInfo.logo_url_big = loginIntConfig.getData().getActivity_data().getLogo_url_big();
                        BaseInfo.logo_url_big_red = loginIntConfig.getData().getActivity_data().getLogo_url_big_red();
                        BaseInfo.logo_url_small = loginIntConfig.getData().getActivity_data().getLogo_url_small();
                        BaseInfo.logo_url_small_red = loginIntConfig.getData().getActivity_data().getLogo_url_small_red();
                        BaseInfo.logo_name = loginIntConfig.getData().getActivity_data().getLogo_name();
                        BaseInfo.activity_type = loginIntConfig.getData().getActivity_data().getType();
                        // The IMEI list is replaced before the image download starts.
                        addInternalImei(loginIntConfig);
                        HBManager hbManager = new HBManager();
                        hbManager.downloadImg();
                    }

                });
    }

    private void addInternalImei(LoginIntConfig loginIntConfig) {
        List<String> internal_imei = BaseInfo.internal_imei;
        if (internal_imei.size() > 0) {
            // The list is emptied and refilled in place, so any holder of the same BaseInfo list
            // reference sees the new contents.
            internal_imei.clear();
        }
        BaseInfo.internal_imei.addAll(loginIntConfig.getData().getInternal_imeis());
    }
}
