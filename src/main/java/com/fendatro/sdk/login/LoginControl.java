/*
 * A singleton that runs the SDK's login flow on an Android activity. loginDelegate reads manifest
 * metadata, stored preferences and BaseInfo flags, then either shows a login dialog or
 * auto-logs-in with cached credentials. The dialog is built by reflection and added under a
 * fragment tag. Auto-login shows a loading popup; its timeout callback runs an optional web or
 * code verification and then posts "login". A successful response goes to
 * startFloatAndSaveAccount, which reports to SDK, closes dialogs, caches credentials, starts the
 * float view and loads the login init config into BaseInfo. Preference keys "isautologin" and
 * "login_way" carry state between runs.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.OauthResp;
import com.fendatro.SDK;
import com.fendatro.TicketData;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.RegisterQuickDialog;
import com.fendatro.sdk.dialog.VerifyWebDialog;
import com.fendatro.sdk.dialog.callback.SwiAccountCallBack;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.hongbao.HBManager;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginIntConfig;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.ThirdLogin;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.popwindows.SwiAccountLoadingPop;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.ClassExistUitls;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.verify.VerificationCodeManager;
import com.fendatro.sdk.verify.VerifyAfterListern;
import com.fendatro.sdk.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginControl {
    /**
     * Holds the single shared instance. It is created by getInstance on first use and reused by
     * every later call.
     */
    private static LoginControl mLoginControl = null;

    public static LoginControl getInstance() {
        if (mLoginControl == null) mLoginControl = new LoginControl();
        return mLoginControl;
    }


    /***
     * 登录成功后 用户信息处理
     *
     * @param activity                 上下文
     * @param results                  登录结果数据
     * @param password                 密码
     * @param isSave                   是否记住密码
     * @param channelId                渠道id
     * @param isShowAuthentication     是否显示认证
     * @param loginWay                 登录方式
     */
    public void startFloatAndSaveAccount(Activity activity, LoginReturn results,
                                         String password, boolean isSave, String channelId,
                                         boolean isShowAuthentication, String loginWay) {
        // The stored login way is read back by loginDelegate on the next launch to choose between
        // the one-key path and account auto-login.
        SPUtils.put(SDK.getInstance().application, "login_way", loginWay);
        // The login result is passed to the SDK before any UI cleanup, so the host learns of the
        // login even if a later UI step throws.
        SDK.getInstance().loginResult(activity, results);
        LoadingDialog.cancelDialogForLoading();
        FragmentManager fm = activity.getFragmentManager();
        // "logindialog" is the tag openLoginDialog uses when it adds LoginDialog. It is dismissed
        // with state loss allowed, so dismissing after the activity saved its state does not
        // throw.
        Fragment f = fm.findFragmentByTag("logindialog");
        if (f != null) {
            DialogFragment loginDialog = (DialogFragment) f;
            loginDialog.dismissAllowingStateLoss();
        }
        // Credentials are cached only when both the username from the response and the password
        // are non-empty.
        if (!TextUtils.isEmpty(results.getInfo().getUname()) &&
                !TextUtils.isEmpty(password)) {
            Log.e("no write ac");
            // Only channel ids "1" and "68" write the credentials that loginInternal later reads
            // for auto-login; other channels skip the cache.
            if (channelId.equals("1") ||
                    channelId.equals("68"))
                LoginInfoUtils.saveLoginInfoToCache(activity,
                        results.getInfo().getUname(), password, isSave);
        }
        FloatView.getInstance().startFloatView(activity);
        // Runs asynchronously. BaseInfo activity fields and the internal IMEI list are filled only
        // when this request succeeds.
        getInitConfig(activity, results.getInfo().getUname());
        // A custom layout is inflated as the view of a toast pinned to the top. For a user "abc"
        // the text reads "亲爱的abc,欢迎回来".
        View mainView = LayoutInflater.from(activity).
                inflate(RUtils.addRInfo("layout", "fendatro_dialog_swiaccountloading"), null);
        TextView fendatro_tv_loading_text = (TextView) mainView.
                findViewById(RUtils.addRInfo("id", "fendatro_tv_loading_text"));
        fendatro_tv_loading_text.setText("亲爱的" + results.getInfo().getUname() + ",欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(mainView);
        toast.show();
    }


    /**
     * 刚注册完自动登录及初始化一系列事件传递
     *
     * @param context   上下文
     * @param account   用户名
     * @param psd       密码
     * @param savepsd   登录成功后是否继续进入游戏
     * @param channelId 渠道id
     * @param phpsessid 会话id
     */
    public void autoLoginByRegister(final Context context, String account,
                                    final String psd, final boolean savepsd, final String channelId,
                                    String phpsessid) {
        try {
            // A password of exactly 32 characters is sent as type 2 and anything else as type 1.
            // For example, an 8-character password gives type 1.
            final int type =
                    psd.length() == 32 ? 2 : 1;
            // Unlike the auto-login requests, this one also sends the registration session id as
            // "phpsessid".
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .addParams("uname", account)
                    .addParams("pwd", psd)
                    .addParams("phpsessid", phpsessid)
                    .addParams("type", type + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        protected void onNext(LoginReturn results) {
                            // A response with no info object counts as a failed login, even though
                            // the callback reached onNext.
                            if (results.getInfo() != null) {
                                BaseInfo.loginReturn = results;
                                // The response is always stored in BaseInfo.loginReturn. The
                                // quick-register dialog and entry into the game follow only when
                                // savepsd is true.
                                if (savepsd) {
                                    // Uses BaseInfo.gContext cast to Activity, not the context
                                    // argument. The remember-password flag comes from the
                                    // "savepsd" preference, which defaults to true.
                                    RegisterQuickDialog.startDialog((Activity) BaseInfo.gContext,
                                            results.getInfo().getUname(), psd);
                                    // 进入正式游戏
                                    startFloatAndSaveAccount(((Activity) BaseInfo.gContext), results,
                                            psd, (boolean) SPUtils.get(BaseInfo.gContext, "savepsd", true), channelId,
                                            false, "LOGIN_BY_ACCOUNT");
                                }

                            } else {
                                // When info is null, the user only sees a "登录失败" toast.
                                ToastUtils.toastShow(context, "登录失败");

                            }
                        }

                        @Override
                        protected void onErrorAfterToast(int ret, String msg, String requestId) {
                            // On an error response the only step here is closing the loading
                            // dialog, which the callback name implies has already been toasted.
                            LoadingDialog.cancelDialogForLoading();
                        }

                        @Override
                        protected void onErrorJavaBean(LoginReturn loginReturn) {
                            // The context argument is cast to Activity here, so the caller must
                            // pass an activity for this error path to work.
                            AuthenticationNoticeDialogn.openFCM((Activity) context, loginReturn, loginReturn.getInfo());
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed, and the
            // caller gets no result.
            e.printStackTrace();
        }
    }

    /**
     * 判断以前是否有登录,自动登录还是弹出登录dialog的总代理
     *
     * @param activity 上下文
     * @param channelId 渠道id
     */
    public void loginDelegate(final Activity activity, final String channelId) {
        // The float view is torn down first, even when the method then returns early for a missing
        // or finishing activity.
        FloatView.getInstance().onDestroyFloatView();
        if (activity == null || activity.isFinishing()) {
            Log.i("activity is null or isFinishing");
            return;
        }
        // When the FENDATRO_USE_FAST_LOGIN metadata is true, the method returns without showing
        // any login UI.
        if (CommonUtils.getBooleanFromMateData(activity, "FENDATRO_USE_FAST_LOGIN", false)) return;
        String onKeyAppid = CommonUtils.getStringFromMateData(SDK.getInstance().application, "FENDATRO_ONEKEY_APPID");
        String onKeyAppKey = CommonUtils.getStringFromMateData(SDK.getInstance().application, "FENDATRO_ONEKEY_KEY");
        // One-key login counts as unconfigured when either the app id or the key metadata is empty
        // or "0". In that case only the "isautologin" preference decides between auto-login and
        // LoginDialog.
        if (TextUtils.isEmpty(onKeyAppid) || onKeyAppid.equals("0") || TextUtils.isEmpty(onKeyAppKey)
                || onKeyAppKey.equals("0")) {
            //没有配置onekey，直接自动登录或弹出登录框
            boolean isAutoLogin = (boolean) SPUtils.get(activity, "isautologin", false);
            if (isAutoLogin) {
                // Auto-login on this path records "LOGIN_BY_ONEKEY" as the login way, even though
                // one-key is not configured.
                loginInternal(activity, channelId, "LOGIN_BY_ONEKEY");
            } else {
                openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog", "logindialog", null);
            }
            return;
        }
        // An empty stored login way means no login has succeeded yet on this install, because
        // startFloatAndSaveAccount is what writes it.
        String loginWay = (String) SPUtils.get(activity, "login_way", "");
        // The one-key dialog is chosen only when the server allows one-click login,
        // BaseInfo.emulator is set with getVirtual equal to 1, and the OneKeyLoginDialog class is
        // present. Otherwise LoginDialog is shown.
        if (TextUtils.isEmpty(loginWay)) {
            //第一次登录 判断弹出哪个登录框
            if (BaseInfo.can_one_click_login == 1 && BaseInfo.emulator != null &&
                    BaseInfo.emulator.getVirtual() == 1 &&
                    ClassExistUitls.isClassExist("com.fendatro.sdk.login.OneKeyLoginDialog")) {
                /*
                 * 弹出oneKeyLoginDialog
                 */
                Map<String, String> map = new HashMap<>();
                // The map becomes string arguments in a Bundle that openLoginDialog attaches to
                // the new dialog.
                map.put("isOpenLoginDialog", "true");
                openLoginDialog(activity, "com.fendatro.sdk.login.OneKeyLoginDialog",
                        "onekeylogindialog", map);
            } else {
                /*
                 * 弹出LoginDialog
                 */
                openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog", "logindialog", null);
            }
        } else if (loginWay.equals("LOGIN_BY_ONEKEY")){
            // After a previous one-key login, auto-login takes priority. The one-key dialog is
            // shown only when auto-login is off and the emulator and class checks pass.
            boolean isAutoLogin = (boolean) SPUtils.get(activity, "isautologin", false);
            if (!isAutoLogin && BaseInfo.emulator != null && BaseInfo.emulator.getVirtual() == 1 &&
                    ClassExistUitls.isClassExist("com.fendatro.sdk.login.OneKeyLoginDialog")) {
                /*
                 * 弹出oneKeyLoginDialog
                 */
                Map<String, String> map = new HashMap<>();
                // Same argument as the first-login branch, so the one-key dialog gets identical
                // input on both paths.
                map.put("isOpenLoginDialog", "true");
                openLoginDialog(activity, "com.fendatro.sdk.login.OneKeyLoginDialog",
                        "onekeylogindialog", map);
            } else {
                // Reached when the one-key dialog is not shown. An auto-login user goes straight
                // to cached-credential login; anyone else gets LoginDialog.
                if (isAutoLogin) {
                    loginInternal(activity, channelId, "LOGIN_BY_ONEKEY");
                } else {
                    /*
                     * 弹出LoginDialog
                     */
                    openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog", "logindialog", null);
                }
            }
        }else {
            //账号登录
            loginInternal(activity, channelId, "LOGIN_BY_ACCOUNT");
        }
    }

    /**
     * 开始验证 验证通过 继续登录
     * @param activity 上下文
     * @param channelId 渠道id
     * @param loginWay 登录方式
     */
    private void loginInternal(Activity activity, String channelId, String loginWay) {
        // Both values are read through RUtils.getStringKeyForValue under fixed keys. These are the
        // same credentials startFloatAndSaveAccount caches for channels "1" and "68".
        String account = RUtils.getStringKeyForValue(activity, "fendatro_account");
        String password = RUtils.getStringKeyForValue(activity, "fendatro_password");
        // All four checks must hold: auto-login enabled, non-empty account and password, and the
        // account found in the login-info cache. If any fails, the user falls back to LoginDialog.
        if ((boolean) SPUtils.get(activity, "isautologin", false)
                && !TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(password)
                && LoginInfoUtils.hasAccountFormCache(account)) {
            /*
             * 进入验证相关
             */
            loginThroughVerify(activity, channelId, loginWay);
        }else {
            openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog",
                    "logindialog", null);
        }
    }

    /**
     * 打开登录框
     * @param activity 上下文
     * @param className 待调用的类全名称
     * @param tag 框标识
     * @param map 传给登录框的参数，可为null
     */
    private void openLoginDialog(Activity activity, String className, String tag, Map<String, String> map) {
        // Logs the class and tag so the chosen dialog can be traced in the log.
        Log.i("openLoginDialog , className = " + className + ", tag = " + tag);
        FragmentManager fragmentManager = activity.getFragmentManager();
        DialogFragment loginDialog = null;
        // An existing fragment under the tag is reused instead of creating a second one, so
        // repeated calls do not stack dialogs.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            loginDialog = (DialogFragment) fragment;
        } else {
            try {
                // The class must be a DialogFragment with an accessible no-argument constructor.
                // Any failure, including an absent class, is logged and leaves loginDialog null,
                // so nothing is shown.
                Class clazz = Class.forName(className);
                loginDialog = (DialogFragment) clazz.newInstance();
                if (map != null) {
                    Set<Map.Entry<String, String>> sets = map.entrySet();
                    // A null or empty map leaves the dialog without arguments.
                    if (!sets.isEmpty()) {
                        //有参数送入
                        Bundle bundle = new Bundle();
                        for (Map.Entry<String, String> entry : sets) {
                            bundle.putString(entry.getKey(), entry.getValue());
                        }
                        loginDialog.setArguments(bundle);
                    }
                }
            } catch (Exception e) {
                Log.i(e.getMessage() + "\n此为反射"+"一键登录控件,反射失败属于逻辑业务,无需关注");
            }
        }
        // The dialog is added only when it is not already added, visible or being removed, so a
        // reused fragment is not added twice.
        if (loginDialog != null && !(loginDialog.isAdded() || loginDialog.isVisible() || loginDialog.isRemoving())) {
            // On API 24 and above the transaction commits synchronously. Older versions commit and
            // then execute pending transactions, so in both cases findFragmentByTag sees the
            // dialog right away.
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                fragmentManager.beginTransaction().add(loginDialog, tag).commitNowAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().add(loginDialog, tag).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * 显示自动登录加载框，超时后按验证方式继续登录，或切换账号
     * @param activity 上下文
     * @param channelId 渠道id
     * @param loginWay 登录方式
     */
    private void loginThroughVerify(Activity activity, String channelId, String loginWay) {
        // The popup gives the user a window to switch accounts. Login itself starts only in
        // timeOutLogin.
        SwiAccountLoadingPop swiAccountLoadingPop = new SwiAccountLoadingPop(activity);
        swiAccountLoadingPop.setswiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                int type;
                String uname =
                        RUtils.getStringKeyForValue(activity, "fendatro_account");
                String psd =
                        RUtils.getStringKeyForValue(activity, "fendatro_password");
                // Same type rule as registration auto-login: a 32-character stored password is
                // sent as type 2, otherwise type 1.
                if (psd.length() == 32)
                    type = 2;
                else
                    type = 1;
                // Three cases. Virtual check 1 with check type 1 and a non-empty URL opens the web
                // verifier. Virtual check 1 with check type 2 uses the code verifier. Virtual
                // check 0 logs in directly. Any other combination sends no login request.
                if (BaseInfo.check_login_virtual == 1 &&
                        BaseInfo.virtual_check_type == 1 &&
                        !TextUtils.isEmpty(BaseInfo.check_login_virtual_url)) {
                    // Copied into a final local so the anonymous callback can capture it.
                    final int authType = type;
                    final VerifyWebDialog verifyWebDialog = new VerifyWebDialog(BaseInfo.check_login_virtual_url,
                            new VerifyWebDialog.ITicketDataResult() {
                                @Override
                                public void onTicketData(TicketData ticketData) {
                                    // The ticket's session id, signature and token are sent as
                                    // auth parameters. Both verified paths force
                                    // "LOGIN_BY_ACCOUNT" as the login way.
                                    loginInternal(activity, uname, psd, authType,
                                            ticketData.getCsession_id(), ticketData.getSig(), ticketData.getToken(),
                                            "LOGIN_BY_ACCOUNT");
                                }
                            });
                    verifyWebDialog.show(activity.getFragmentManager(), "verifyDialog");
                    // Made non-cancelable, so the dialog cannot be dismissed without producing a
                    // ticket.
                    verifyWebDialog.setCancelable(false);
                } else if (BaseInfo.check_login_virtual == 1 &&
                        BaseInfo.virtual_check_type == 2) {
                    final int authType = type;
                    final VerificationCodeManager verificationCodeManager =
                            new VerificationCodeManager(activity, new VerifyAfterListern() {
                                @Override
                                public void verifySuccessfully() {
                                    loginInternal(activity, uname, psd, authType, "LOGIN_BY_ACCOUNT");
                                }

                                @Override
                                public void verificationFailed() {

                                }
                            });
                    // Starts the code verification. verifySuccessfully then posts the login
                    // without ticket parameters.
                    verificationCodeManager.initLoad();
                } else if (BaseInfo.check_login_virtual == 0) {
                    // Only this direct path keeps the caller's login way, such as
                    // "LOGIN_BY_ONEKEY".
                    loginInternal(activity, uname, psd, type, loginWay);
                }
            }

            @Override
            public void swiAccount() {
                // Switching accounts clears the auto-login preference first, so the re-entered
                // loginDelegate shows a dialog instead of looping back into auto-login.
                FloatView.getInstance().onDestroyFloatView();
                SPUtils.put(activity, "isautologin", false);
                // When the FENDATRO_ISTENCENT metadata is true, no login UI is reopened here.
                if (!CommonUtils.getBooleanFromMateData(activity, "FENDATRO_ISTENCENT")) {
                    loginDelegate(activity, channelId);
                }

            }
        });
        // Touches outside the popup do not dismiss it, so it ends only through one of its two
        // callbacks.
        swiAccountLoadingPop.setOutsideTouchable(false);
        swiAccountLoadingPop.showPop();
    }

    /**
     * 登录执行相关
     * @param activity 上下文
     * @param uname 用户名
     * @param psd 密码
     * @param type 类型
     * @param loginWay 登录方式
     */
    private void loginInternal(final Activity activity, String uname, final String psd, int type, String loginWay) {
        // Passes null for all three ticket fields, so the full overload adds no auth parameters.
        loginInternal(activity, uname, psd, type, null, null, null, loginWay);
    }

    /**
     * 登录执行相关
     * @param activity 上下文
     * @param uname 用户名
     * @param psd 密码
     * @param type 类型
     * @param auth_csession_id 验证票据信息
     * @param auth_sig 验证票据信息
     * @param auth_token 验证票据信息
     * @param loginWay 登录方式
     */
    private void loginInternal(final Activity activity, String uname, final String psd, int type,
                               String auth_csession_id, String auth_sig, String auth_token, String loginWay) {
        PostFormBuilder postFormBuilder =
                HttpUtils.getInstance().postBASE_URL();
        // Ticket parameters are added only when all three are non-empty. A partial ticket is
        // dropped entirely.
        if (!TextUtils.isEmpty(auth_csession_id) && !TextUtils.isEmpty(auth_sig) && !TextUtils.isEmpty(auth_token)) {
            postFormBuilder.addParams("auth_csession_id", auth_csession_id);
            postFormBuilder.addParams("auth_sig", auth_sig);
            postFormBuilder.addParams("auth_token", auth_token);
        }
        postFormBuilder.addDo("login")
                .addParams("uname", uname)
                .addParams("pwd", psd)
                .addParams("type", type + "")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onNext(LoginReturn results) {
                        if (results.getInfo() != null) {
                            BaseInfo.loginReturn = results;
                            // Always asks to remember the password and uses the global channel id.
                            // Credentials are still cached only when that channel is "1" or "68".
                            LoginControl.getInstance().startFloatAndSaveAccount(activity, results,
                                    psd, true, BaseInfo.gChannelId, true, loginWay);

                        } else {
                            ToastUtils.toastShow(activity, "登录失败");

                        }
                    }

                    @Override
                    protected void onErrorAfterToast(int ret, String msg, String requestId) {
                        LoadingDialog.cancelDialogForLoading();
                    }

                    @Override
                    protected void onErrorJavaBean(LoginReturn loginReturn) {
                        // Opens the authentication notice with the returned error bean and its
                        // info.
                        AuthenticationNoticeDialogn.openFCM(activity, loginReturn, loginReturn.getInfo());
                    }
                });
    }

    /**
     * 获取登录初始化配置
     * @param activity 上下文
     * @param uname 用户名
     */
    private void getInitConfig(final Activity activity, String uname) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("loginInitConfig")
                .addParams("uname", uname)
                .build()
                .execute(new CallBackAdapter<LoginIntConfig>(LoginIntConfig.class) {
                    @Override
                    protected void onNext(LoginIntConfig loginIntConfig) {
                        // Copies the server's activity settings into BaseInfo static fields.
                        // Integer.parseInt requires numeric status and show-type strings, or it
                        // throws inside the callback.
                        BaseInfo.activity_status = loginIntConfig.getData().getActivity_status();
                        BaseInfo.status = Integer.parseInt(
                                loginIntConfig.getData().getActivity_data().getStatus());
                        BaseInfo.sdk_show_type = Integer.parseInt(
                                loginIntConfig.getData().getActivity_data().getSdk_show_type());
                        BaseInfo.activity_url = loginIntConfig.getData().getActivity_data().getUrl();
                        BaseInfo.logo_url_big = loginIntConfig.getData().getActivity_data().getLogo_url_big();
                        BaseInfo.logo_url_big_red = loginIntConfig.getData().getActivity_data().getLogo_url_big_red();
                        BaseInfo.logo_url_small = loginIntConfig.getData().getActivity_data().getLogo_url_small();
                        BaseInfo.logo_url_small_red = loginIntConfig.getData().getActivity_data().getLogo_url_small_red();
                        BaseInfo.logo_name = loginIntConfig.getData().getActivity_data().getLogo_name();
                        BaseInfo.activity_type = loginIntConfig.getData().getActivity_data().getType();
                        // Refreshes the internal IMEI list from the same response before the
                        // images are downloaded.
                        addInternalImei(loginIntConfig);
                        // The download is started only after every BaseInfo field above has been
                        // assigned.
                        HBManager hbManager = new HBManager();
                        hbManager.downloadImg();
                    }
                });
    }

    /**
     * 添加内网imei
     * @param loginIntConfig 登录初始化配置
     */
    private void addInternalImei(LoginIntConfig loginIntConfig) {
        // The shared list is cleared and refilled in place, so the same list object is kept and
        // holds only the latest server list. For example, [a, b] followed by a response of [c]
        // leaves [c].
        List<String> internal_imei = BaseInfo.internal_imei;
        if (internal_imei.size() > 0) internal_imei.clear();
        BaseInfo.internal_imei.addAll(loginIntConfig.getData().getInternal_imeis());
    }

    public void ThirdLogin(Context context, OauthResp oauthResp) {
        String openId = oauthResp.getOpenId();
        // A login type of 258 maps to "qq", and any other value maps to "wechat".
        String loginType = oauthResp.getLoginType() == 258 ? "qq" : "wechat";
        // The signature is a double MD5 of openId + loginType with a fixed salt appended between
        // the rounds. For openId "x" via wechat it is MD5(MD5("xwechat") + salt).
        String loginSign = MD5.getMD5String(MD5.getMD5String(openId + loginType) + "YOUR_LOGIN_SIGN_SALT");
        // Third-party login posts to its own endpoint instead of the base URL's "login" action.
        HttpUtils.getInstance().postTHIRD_LOGIN_URL()
                .addParams("openId", openId)
                .addParams("loginType", loginType)
                .addParams("loginSign", loginSign)
                .build()
                .execute(new CallBackAdapter<ThirdLogin>(ThirdLogin.class) {
                    @Override
                    protected void onNext(ThirdLogin thirdLogin) {
                        // The result is stored and reported like an account login. No float view
                        // is started, no credentials are cached, and no init config is fetched,
                        // and the context must be an Activity for the cast.
                        BaseInfo.loginReturn = thirdLogin;
                        SDK.getInstance().loginResult(((Activity) context), thirdLogin);
                    }
                });
    }
}
