/*
 * Serves as the host game's single entry point to the SDK. Initialization is a chain of
 * asynchronous steps: showAgreementDialog, then getMdid for the OAID, then init, then
 * switchDomain. From there it goes to initPermission or initLocalPermission, and finally to
 * initConfig, which either reports result code 1 itself or hands off to SDK.initThird. Every
 * result from the SDK layer comes back as an integer code through mSDKListener, which updates
 * state and forwards it to the static SDKCallBack supplied by the host. A server response decides
 * between official and third-party login, and payment first requests an order under a
 * single-flight flag. The lifecycle methods forward to SDK and LogReportUtils, with most shared
 * state kept in BaseInfo statics.
 */
package com.fendatro.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.fendatro.DoMain;
import com.fendatro.OauthResp;
import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SDKCallBack;
import com.fendatro.SDKListener;
import com.fendatro.ad.AdPamramJecter;
import com.fendatro.advert.common.sdk.SdkUserInfo;
import com.fendatro.advert.common.util.HardWareUtil;
import com.fendatro.demo.eventbus.PayResultEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.oaid.OaidUtil;
import com.fendatro.plugin.UserPlugin;
import com.fendatro.sdk.ControlCenter;
import com.fendatro.sdk.activity.ChooseLoginTypeActivity;
import com.fendatro.sdk.agreement.AgreementUtil;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.ExitDiglog;
import com.fendatro.sdk.dialog.ShowDefaultDialog;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.login.LoginControl;
import com.fendatro.sdk.login.fastlogin.FastLogin;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.Emulator;
import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.GetVerificationCodeResult;
import com.fendatro.sdk.model.IPV;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.LoginType;
import com.fendatro.sdk.model.NewsResult;
import com.fendatro.sdk.model.PayOrderResult;
import com.fendatro.sdk.model.ReportResult;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.permission.Permission;
import com.fendatro.sdk.permission.PermissionDataManager;
import com.fendatro.sdk.permission.Permissions;
import com.fendatro.sdk.permission.PermissionsObserver;
import com.fendatro.sdk.sql.MyDatabaseHelper;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CheckNeedPermissionStateUtils;
import com.fendatro.sdk.utils.ClassInvokeUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.Constants;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.IsFastClickUtils;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.utils.RSAUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.utils.crash.CrashUtil;
import com.fendatro.sdk.utils.oauth.OauthCheckUtil;
import com.fendatro.sdk.utils.phoneverify.PhoneCheckUtil;
import com.fendatro.sdk.utils.phoneverify.PhoneVerifyResp;
import com.fendatro.sdk.utils.phoneverify.VerifyModel;
import com.fendatro.sdk.versionupdates.VersionUpdateManager;
import com.fendatro.sdk.widget.LoadingDialog;
import com.fendatro.sdk.worker.QueryWorker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 入口，管理各接口回调
 */
public class ConnectSDK {
    //单例
    private static ConnectSDK mInstance;
    //登录标识 0 第三方 1 丸子
    private final String THIRD_PLATFORM = "0";
    /**
     * Compared in getLoginType with the platform value returned by the server; any other value is
     * treated as third-party login.
     */
    private final String OFFICIAL_PLATFORM = "1";
    /**
     * Holds THIRD_PLATFORM until a getLoginType response replaces it. sdkExit and sdkLogout read
     * it, so before any login response both treat the session as third-party, unless isOffical()
     * says otherwise.
     */
    private String mLoginPlatformFlag = THIRD_PLATFORM;
    //回调给接入方的结果
    private static SDKCallBack mSDKCallBack;
    //是否初始化
    private boolean isInited;
    /**
     * Set to true while an order request is in flight. Each sdkPay callback (success, error bean,
     * and error after toast) resets it, so a second sdkPay call in the meantime only shows a
     * toast.
     */
    private boolean isGetOreder = false;//订单请求
    /**
     * Set in init. sdkExit uses it as the host for the exit dialog and initConfig uses it for the
     * version check, so it is the activity given to initSDK rather than the one passed to those
     * calls.
     */
    private Activity mActivity;
    /**
     * Class name of the initSDK activity. sdkLogin compares it with the login activity's class and
     * refuses to log in on a mismatch.
     */
    private String activityName;
    /**
     * Lets init run only on the first OAID result even if the OAID callback fires more than once.
     * onDestroy clears it so the next initSDK chain can run init again.
     */
    private boolean isPerformGetOaid;//是否执行过oaid
    private boolean isPerformCheckEmulator;//是否执行过模拟器
    /**
     * Stays null until initPermission runs, which only happens when the domain request succeeds.
     * onActivityResult checks for null before forwarding.
     */
    private PermissionDataManager permissionDataManager;
    private QueryWorker queryWorker;// 查询和上报数据库
    public QueryWorker getQueryWorker() {
        // Created lazily on first call. startQueryWorker and initDb both start it only when
        // isStarted() is false, so repeated calls do not start it twice.
        if (queryWorker == null) {queryWorker = new QueryWorker("queryworker");}
        return queryWorker;
    }

    /**
     * 单例
     *
     * @return ConnectSDK
     */
    public static ConnectSDK getInstance() {
        // Lazy singleton with no locking. The host is expected to call it from the main thread,
        // where all the callbacks in this class are also used.
        if (mInstance == null) {
            mInstance = new ConnectSDK();
        }
        return mInstance;
    }
    /**
     * A separately constructed instance has its own isInited and flags, but still shares the
     * static mSDKCallBack with the singleton.
     */
    public ConnectSDK(){}

    /**
     * Becomes true only when result code 1 reaches mSDKListener. Code 2 and every other code leave
     * it false.
     */
    public boolean isSDKInited() {return this.isInited;}

    private boolean isOfficalPayCallBack(int code) {
        // Filters out duplicate pay results on official channels. For example, on channel "1" the
        // first onResult(10) passes while ISPAYCALLBACK is false, and case 10 then sets it to
        // true. A later onResult(11) then returns early without reaching the host. Paths that
        // report a new pay result set ISPAYCALLBACK back to false beforehand.
        return isOffical() && (code == 10 || code == 33 || code == 11) && Constants.ISPAYCALLBACK;
    }

    /**
     * Registered with SDK in init. It turns the integer result codes and auth results coming from
     * lower layers into calls on the host's SDKCallBack.
     */
    private SDKListener mSDKListener = new SDKListener() {
        @Override
        public void onResult(int code, String msg) {
            Log.i("code : " + code + ",message : " + msg);
            // Checked before the switch, so a filtered pay code also skips setting ISPAYCALLBACK
            // again.
            if (isOfficalPayCallBack(code)) {
                //支付不需要回调
                Log.e("pay not callback,return");
                return;
            }
            switch (code) {
                // Init success: this is the only place isInited becomes true, which unlocks
                // sdkLogin.
                case 1:
                    isInited = true;
                    mSDKCallBack.onInitResult(code);
                    break;
                // Init failure is passed to the host with code 2, and isInited stays false.
                case 2:
                    mSDKCallBack.onInitResult(code);
                    break;
                // Manual logout. Auto-login is disabled, the logout is reported, and the session
                // id, float view, stored auto-login and user fields are all cleared before the
                // host is told. The host therefore sees an already blank user when
                // onLogoutResult(8) arrives.
                case 8:
                    SPUtils.put(SDK.getInstance().application,"isautologin",false);//手动注销
                    LogReportUtils.getDefault().onLogoutReport();
                    LogReportUtils.getDefault().onEventReport(8);
                    BaseInfo.tempPhpsessid = "";//清空php服务的sessionid
                    FloatView.getInstance().onDestroyFloatView();
                    OauthCheckUtil.getInstance().clearAutoLogin(BaseInfo.gContext);
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    break;
                // The three pay outcomes share one path. Setting ISPAYCALLBACK to true first makes
                // isOfficalPayCallBack drop any further pay code on official channels.
                case 10:
                case 11:
                case 33:
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(code);
                    break;
                // Exit. The exit report and the host callback share one try block, so an exception
                // in either is only logged.
                case 34:
                    try {
                        LogReportUtils.getDefault().onExitResult();
                        mSDKCallBack.onExitResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("退出异常");
                    }
                    break;
                // Extension data is passed on together with the current channel id. Result codes
                // not listed in this switch are silently ignored.
                case 36:
                    mSDKCallBack.onExtension(new ExtensionBean(BaseInfo.gChannelId,msg));
                    break;
                // Unlike code 8, this logout code tells the host without clearing any user,
                // session or float-view state.
                case 37:
                    mSDKCallBack.onLogoutResult(code);
                    break;
            }

        }

        @Override
        public void onAuthResult(SDKUser user, boolean isCallBack) {
            if (user != null) {
                Log.e("onAuthResult suc,uid : " + user.getUid() + "\nuname : " + user.getUsername());
            }
            if (isCallBack) {
                // The float view is shown only on official channels once OauthCheckUtil has
                // finished initializing, and it is shown whether or not user is null.
                if (isOffical() && OauthCheckUtil.getInstance().isInited()) {
                    FloatView.getInstance().startFloatView(SDK.getInstance().getActivity());
                }
                if (user != null) {
                    Log.e("onAuthResult suc");
                    // Requests the post-login announcement for this username. Any notice is shown
                    // asynchronously and does not delay the host callback.
                    startAnnouncementDia(mActivity,user.getUsername());
                    Log.e("call back to cp");
                    lastStepBeforeCallbackUpLoad();
                    //开关 默认false 需要次级校验判断
                    boolean callback_switcher = CommonUtils.getBooleanFromMateData(SDK.getInstance().application,"FENDATRO_USE_AUTHENTICATION_CALLBACK",false);
                    // Without server login info the host is always told, whatever the switch says.
                    if (BaseInfo.loginReturn.getInfo() == null) {
                        mSDKCallBack.onLoginResult(user);
                    } else {
                        // Worked cases: switch true with type 1 reports the user; switch true with
                        // type 0 only logs; switch false reports the user whatever the type.
                        int callback_to_cp = BaseInfo.loginReturn.getInfo().getCp_login_callback_type();
                        if (callback_switcher) {
                            if (callback_to_cp == 1) {
                                mSDKCallBack.onLoginResult(user);
                            } else {
                                Log.i("callback switcher is enable, but not allow callback  from login");
                            }
                        } else {
                            mSDKCallBack.onLoginResult(user);
                        }
                    }
                } else {
                    // A failed auth still sends the last-step log, then reports a null user to the
                    // host.
                    Log.e("onAuthResult faile");
                    lastStepBeforeCallbackUpLoad();
                    mSDKCallBack.onLoginResult(null);
                }
            } else {
                Log.e("not call back to cp");
            }
        }
    };

    /**
     * Fire-and-forget marker posted to the error-log URL just before each login callback to the
     * host. Both callbacks are empty, so a failure here never affects login.
     */
    private void lastStepBeforeCallbackUpLoad() {
        HttpUtils.getInstance().post()
                .url(BaseService.getURL_ERRORLOG())
                .addParams("step", "last")
                .addParams("content", "this is last step before callback to cp")
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData baseData) {}

                    @Override
                    protected void onError(int ret, String msg, String requestId) {}
                });
    }

    /**
     * 初始化
     * @param activity context
     * @param bundle bundle
     */
    public void initSDK(Activity activity, Bundle bundle, SDKCallBack sdkCallBack) {
        // Nothing is initialized until the user accepts the agreement. showAgreementDialog then
        // continues the chain through getMdid and init.
        showAgreementDialog(activity,null,bundle,sdkCallBack);//同意协议后再初始化
    }

    /**
     * Same chain as the Bundle-only overload, with the Fragment carried through to init.
     */
    public void initSDK(Activity activity, Fragment fragment, Bundle bundle, SDKCallBack sdkCallBack) {
        showAgreementDialog(activity,fragment,bundle,sdkCallBack);//同意协议后再初始化
    }

    private void getMdid(final Activity activity,final Fragment fragment, final Bundle bundle, final SDKCallBack sdkCallBack) {
        // Start time of the OAID lookup, used only for the duration logged in done().
        final long begintime = System.currentTimeMillis();
        Log.i("begintime = " + begintime);
        OaidUtil oaidUtil = new OaidUtil(new OaidUtil.OaidUtilListneer() {
            @Override
            public void done(String oaid) {
                long endtime = System.currentTimeMillis();
                Log.i("endtime = " + endtime);
                Log.i("usetime = " + (endtime - begintime));
                Log.i("oaid = " + oaid);
                // Stored before init runs, so initConfig can later pass BaseInfo.gOAId to
                // CrashUtil.
                BaseInfo.gOAId = oaid;
                setWzAwardOaid(activity,oaid);
                // Only the first done() call starts init. Later OAID results still update
                // BaseInfo.gOAId and SdkUserInfo.
                if (!isPerformGetOaid) {
                    isPerformGetOaid = true;
                    init(activity,fragment, bundle, sdkCallBack);//只初始化一次
                }
            }
        });
        oaidUtil.getOaid(activity);
    }

    /**
     * Copies agent, site, package and media ids, the trace id, the SDK version and the OAID into
     * the shared SdkUserInfo. The ad-parameter collection started in initConfig works with this
     * object.
     */
    private void setWzAwardOaid(Activity activity, String oaid) {
        String agentid = CommonUtils.getAgentId(activity);
        String siteid = CommonUtils.getSiteId(activity);
        SdkUserInfo.provide().setAgentId(agentid);
        SdkUserInfo.provide().setSiteId(siteid);
        SdkUserInfo.provide().setmOaid(oaid);
        SdkUserInfo.provide().setTraceId(BaseService.getTrace_id());
        SdkUserInfo.provide().setSdk_version("1.7.1");
        SdkUserInfo.provide().setSdk_version_code(CommonUtils.getSdkVersionInt());
        SdkUserInfo.provide().setPack_agent_id(CommonUtils.getPackageAgentId(activity));
        SdkUserInfo.provide().setPack_site_id(CommonUtils.getPackageSiteId(activity));
        SdkUserInfo.provide().setMedia_site_id(BaseInfo.media_site_id);
    }


    /**
     * 初始化
     * @param activity activity
     * @param bundle bundle
     */
    private void init(Activity activity,Fragment fragment, Bundle bundle,SDKCallBack sdkCallBack) {
        // Stores the activity, its class name and the host callback before anything else, because
        // sdkLogin, sdkExit and mSDKListener all depend on them.
        this.mActivity = activity;
        this.activityName = activity.getClass().getName();
        mSDKCallBack = sdkCallBack;
        // Only shows a warning dialog when parameters are missing. Init still carries on behind
        // the dialog.
        paramsWarnning(activity);
        ControlCenter.getInstance().initPlatform(activity);
        // The listener is registered before any network step, so early result codes (for example
        // from initThird) reach the host.
        SDK.getInstance().setSDKListener(mSDKListener);
        SDK.getInstance().setContext(activity);
        // Domains are set up before switchDomain, which makes the first domain request.
        BaseService.initDomain();
        // Emulator detection finishes asynchronously. updateEmualator in initConfig reports only
        // if BaseInfo.gDes has been filled by then.
        checkEmualator(activity);
        switchDomain(activity);
    }

    /**
     * Sets up OauthCheckUtil with a callback. A login notification is passed to
     * LoginControl.ThirdLogin, and a login failure falls back to OauthCheckUtil's manual login.
     */
    private void fendatroTencentInit(Activity activity) {
        OauthCheckUtil.getInstance().init(activity, new OauthCheckUtil.OauthAPICallback() {
            @Override
            public void onLoginNotify(OauthResp oauthResp) {
                Log.i(oauthResp.toJson());
                LoginControl.getInstance().ThirdLogin(activity,oauthResp);
            }

            @Override
            public void onLoginFail(OauthResp oauthResp) {
                OauthCheckUtil.getInstance().login(activity);//登录失败触发手动登录
            }
        });
    }

    /**
     * Sets up phone verification. A success goes to VerifyModel.verify; a failure shows a toast.
     */
    private void phoneVerifyInit(Activity activity) {
        PhoneCheckUtil.getInstance().init(activity, new PhoneCheckUtil.VerifyAPICallback() {
            @Override
            public void onSuccess(PhoneVerifyResp resp) {
                VerifyModel.verify(activity,resp);
            }

            @Override
            public void onFail(PhoneVerifyResp resp) {
                // The server's resultDesc is shown only when it is present and the response asks
                // for a toast. If either is missing, the generic retry message is shown instead.
                if (resp.getJsonObject().has("resultDesc") && resp.isShowToast()) {
                    try {
                        ToastUtils.toastShow(activity,resp.getJsonObject().getString("resultDesc"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.toastShow(activity,"一键登录失败，请重试或尝试其他登录方式");
                }
            }
        });
    }

    /**
     * appid appkey传递错误报警
     * @param activity context
     */
    private void paramsWarnning(final Activity activity) {
        // Game id and app key are read from manifest metadata. A zero id or an empty key opens the
        // blocking dialog below.
        int appid = CommonUtils.getIntFromMateData(activity,"FENDATRO_GAME_ID");
        String appkey = CommonUtils.getStringFromMateData(activity,"FENDATRO_APP_KEY");
        if (appid == 0 || TextUtils.isEmpty(appkey)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("ERROR : 参数不全");
            builder.setMessage("appid : " + appid + "\n" + "appkey : " + appkey);
            // The dialog cannot be dismissed by back or outside touch. Its single button finishes
            // the activity.
            builder.setCancelable(false);
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            builder.show();
        } else {
            // When the parameters are complete they are only logged, together with the agent and
            // site ids.
            Log.i("" + "\n"
                    + "appid : " + appid
                    + "\n"
                    + "appkey : " + appkey
                    + "\n"
                    + "agentid : " + CommonUtils.getAgentId(activity)
                    + "\n"
                    + "siteid :" + CommonUtils.getSiteId(activity));
        }
    }

    /**
     * Posts a "news" request with the device id and username; getLoginType calls it with an empty
     * name before login. The dialog is shown only when the server returns info with show == 1.
     */
    private void startAnnouncementDia(Activity activity,String uname) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("news")
                .addParams("device_id",CommonUtils.getDeviceParams(activity))
                .addParams("uname",uname)
                .build()
                .execute(new CallBackAdapter<NewsResult>(NewsResult.class) {
                    @Override
                    protected void onNext(NewsResult results) {
                        if (results.getInfo() != null && results.getInfo().getShow() == 1) {
                            WebViewDialog noticeDialog = new WebViewDialog();
                            // The dialog is attached to BaseInfo.gContext cast to Activity, not to
                            // the activity parameter.
                            noticeDialog.show(((Activity) BaseInfo.gContext).getFragmentManager(),results.getInfo().getUrl());
                        } else {
                            Log.e("after login no news");
                        }
                    }
                });
    }

    /**
     * 激活统计
     */
    private void activateGame(final Activity activity) {
        // Runs once per successful first-run report. The "jihuo" preference stays false until the
        // server confirms success, so the request repeats on every initConfig until then.
        Log.e("jh");
        if (!(boolean)SPUtils.get(activity,"jihuo",false)) {
            String desData = "";
            //首次激活校验root
            JSONObject jsonObject = new JSONObject();
            try {
                // The root flag is sent as "1" or "0" inside JSON that is RSA-encrypted and then
                // URL-encoded. If any step throws, des_data is sent as an empty string.
                jsonObject.put("root",ClassInvokeUtils.getIsRoot() ? "1" : "0");
                desData = URLEncoder.encode(RSAUtils.encryptWithDefault(jsonObject.toString()),"utf-8");
                Log.i("desData is " + ClassInvokeUtils.getIsRoot());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Time in seconds. It is sent as a parameter and also used in the signature.
            final long time = System.currentTimeMillis() / 1000;
            // The sign is the MD5 of the app id, the seconds timestamp and a fixed key string
            // concatenated in that order, so the server can recompute it from gid and time.
            HttpUtils.getInstance().postJH_URL()
                    .addParams("ref","")
                    .addParams("referer","")
                    .addParams("uid",CommonUtils.getAgentId(BaseInfo.gContext))
                    .addParams("gid",BaseInfo.gAppId)
                    .addParams("aid","")
                    .addParams("sid",CommonUtils.getSiteId(BaseInfo.gContext))
                    .addParams("type","")
                    .addParams("step","3")//step=3 表示激活回调
                    .addParams("rand","")
                    .addParams("cplaceid","")
                    .addParams("time",time + "")
                    .addParams("sign", MD5.getMD5String(BaseInfo.gAppId + time + "YOUR_JH_SIGN_KEY"))//签名:md5(gid + time + key)
                    .addParams("platform",BaseInfo.gChannelId)
                    .addParams("des_data",desData)
                    .build()
                    .execute(new CallBackAdapter<ReportResult>(ReportResult.class) {
                        @Override
                        protected void onNext(ReportResult result) {
                            // Only success == 1 stores the preference flag. Any other reply leaves
                            // it unset, so the request is sent again on the next init.
                            if (result.getInfo() != null && result.getInfo().getSuccess() == 1) {
                                Log.e("jh suc");
                                SPUtils.put(activity,"jihuo",true);
                            } else {
                                Log.e("jh already");
                            }
                        }
                    });
            // The report code is chosen from the preference value at call time, without waiting
            // for the network reply: "9" for the first-run path and "10" once the flag is set.
            LogReportUtils.getDefault().onReportRightNow("9");
        } else {
            LogReportUtils.getDefault().onReportRightNow("10");
        }
    }

    /**
     * Passes an InvocationHandler to ClassInvokeUtils.env as a callback. Only an "onComplete" call
     * with arguments is handled: its first argument, a JSON string, is parsed into
     * BaseInfo.emulator and also stored RSA-encrypted and URL-encoded in BaseInfo.gDes and
     * SdkUserInfo.
     */
    private void checkEmualator(final Context context) {
        try {
            ClassInvokeUtils.env(context, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if ((method != null) && ("onComplete".equals(method.getName())) && (args != null)) {
                        try {
                            Log.i(args[0].toString());
                            BaseInfo.emulator = JsonUtils.fromJson(args[0].toString(), Emulator.class);
                            BaseInfo.gDes = URLEncoder.encode(RSAUtils.encryptWithDefault(args[0].toString()),"utf-8");
                            SdkUserInfo.provide().setS_info(BaseInfo.gDes);
                            Log.i("XxBaseInfo.gDes is " + BaseInfo.gDes);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // Every proxied method returns null, including onComplete, so the caller gets
                    // no value back from this handler.
                    return null;
                }
            }, this.getClass().getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报模拟器信息，成功后不再上报
     * @param context activity
     */
    private void updateEmualator(final Context context) {
        // Skipped entirely while gDes is empty, that is, until checkEmualator's callback has run.
        if (!TextUtils.isEmpty(BaseInfo.gDes)) {
            // The preference holds the marker "SIMULATOR" only after a successful upload, so the
            // report is sent once per install.
            boolean hasEmispActive = ("" + SPUtils.get(context,"SIMULATOR","")).equals("SIMULATOR");
            if (!hasEmispActive) {
                // The signature is the MD5 of "fendatro#" + app id + seconds. For example, app id
                // "100" at time 1234 signs the string "fendatro#1001234".
                String key = "fendatro#" + BaseInfo.gAppId;
                long timestamp = System.currentTimeMillis()/1000;
                String signKey = MD5.getMD5String(key + timestamp);
                HttpUtils.getInstance().postEMULATOR_URL()
                        .addParams("time",timestamp + "")
                        .addParams("des_data",BaseInfo.gDes)
                        .addParams("sign",signKey)
                        .build()
                        .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                            @Override
                            protected void onNext(BaseData result) {
                                SPUtils.put(context,"SIMULATOR","SIMULATOR");
                            }
                        });
            }
        }
    }

    /**
     * 获取登录接口类型 fendatro or third
     */
    private void getLoginType(final Activity activity){
        // Asks the server which login path to use, with a loading dialog. Each successful reply
        // also requests the pre-login announcement.
        HttpUtils.getInstance().postLOGIN_URL()
                .addDo("login")
                .isShowprogressDia(activity,true,"正在初始化，请稍后")
                .build()
                .execute(new CallBackAdapter<LoginType>(LoginType.class) {
                    @Override
                    protected void onNext(LoginType result) {
                        // The loading dialog is cancelled before the info null check, so a reply
                        // without info closes it and starts no login.
                        LoadingDialog.cancelDialogForLoading();
                        startAnnouncementDia(activity,"");
                        if (result.getInfo() != null) {
                            BaseInfo.LOG = 0;//关闭log打印
                            mLoginPlatformFlag = result.getInfo().getPlatform();
                            Log.i("mLoginPlatformFlag is " + mLoginPlatformFlag);
                            // Only the exact value "1" leads to the official login; every other
                            // value goes to UserPlugin.
                            if (mLoginPlatformFlag.equals(OFFICIAL_PLATFORM)) {
                                Log.e("丸子登录platform = " + OFFICIAL_PLATFORM);
                                fendatroLogin(activity,OFFICIAL_PLATFORM);
                            } else {
                                Log.e("第三方登录platform = " + THIRD_PLATFORM);
                                UserPlugin.getInstance().login();
                            }
                        }
                    }
                });
    }

    /**
     * 登录
     * @param activity activity
     */
    public void sdkLogin(Activity activity) {
        // Checks are made in this order: activity mismatch, then isInited, then a 300 ms
        // double-tap guard. Before init, activityName is null, so the first check is skipped and
        // the "wait for init" toast appears.
        if (activityName != null && !activityName.equals(activity.getClass().getName())) {
            ToastUtils.toastShow(activity,"接入SDK异常,"
                    + "login传入的activity与initSDK传入的activity不一样,请检查");
        } else if (!isInited) {
            ToastUtils.toastShow(activity,"请等待初始化完成再登录");
        } else if (IsFastClickUtils.isFastClick(300)) {
            Log.e("多次点击，返回...................");
        } else {
            getLoginType(activity);
        }

    }


    /**
     * With the fast-login metadata set, FastLogin is used directly. Otherwise OauthCheckUtil.login
     * is tried first, and only if it returns false does the FENDATRO_ISTENCENT metadata choose
     * between the login dialog and LoginControl.
     */
    private void fendatroLogin(Activity activity,String channelId) {
        if (!CommonUtils.getBooleanFromMateData(activity,"FENDATRO_USE_FAST_LOGIN")) {
            if (!OauthCheckUtil.getInstance().login(activity)) {
                if (CommonUtils.getBooleanFromMateData(activity, "FENDATRO_ISTENCENT")) {
                    tencentLoginNew();
                } else {
                    LoginControl.getInstance().loginDelegate(activity,channelId);
                }
            }
        } else {
            FastLogin.login(activity);
        }
    }

    private void tencentLoginNew() {
        // The dialog is added as a fragment tagged "logindialog" to the SDK's current activity.
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        FragmentManager manager = SDK.getInstance().getActivity().getFragmentManager();
        ChooseLoginTypeActivity loginDialog = new ChooseLoginTypeActivity();
        if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
            manager.beginTransaction().add(loginDialog,"logindialog").commitAllowingStateLoss();
        } else {
            manager.beginTransaction().show(loginDialog).commitAllowingStateLoss();
        }
    }

    /**
     * 支付
     * @param activity activity
     * @param params payparams
     */
    public void sdkPay(final Activity activity, final PayParams params) {
        // A second tap within 400 ms is ignored before any state changes.
        if (IsFastClickUtils.isFastClick(400)) {
            Log.e("wazi","多次点击下单，返回...................");
        } else {
            // The query worker is started before the order request so that queued records can be
            // processed while paying.
            startQueryWorker();
            if (!isGetOreder) {
                isGetOreder = true;
                // The price is cast to int, so the fractional part is dropped: 6.99 is sent as
                // "6". The user id and name come from SDK's current user, and lyUri carries the
                // channel id.
                HttpUtils.getInstance().postPay_URL()
                        .addParams("op", "get_oi")
                        .addParams("oiM", (int) params.getPrice() + "") //必须提交整数
                        .addParams("uri", SDK.getInstance().getUser().getUserID())
                        .addParams("urN", SDK.getInstance().getUser().getUsername())
                        .addParams("rli", params.getRoleId())
                        .addParams("rlN", params.getRoleName())
                        .addParams("srvrN", params.getServerName())
                        .addParams("server_id", params.getServerId())
                        .addParams("ext", params.getExtension())
                        .addParams("prdti", params.getProductId())
                        .addParams("prdtN", params.getProductName())
                        .addParams("prdtD", params.getProductDesc())
                        .addParams("lyUri", BaseInfo.gChannelId)
                        .isShowprogressDia(activity,true,"正在获取订单...")
                        .build()
                        .execute(new CallBackAdapter<PayOrderResult>(PayOrderResult.class) {
                            @Override
                            protected void onNext(PayOrderResult t) {
                                // The flag is reset first, so a later sdkPay can proceed even if
                                // the payment below throws.
                                isGetOreder = false;
                                // With the FENDATRO_BANSHUBAO metadata set, no real payment
                                // happens. ISPAYCALLBACK is cleared so isOfficalPayCallBack lets
                                // the synthetic success code 10 through.
                                if (!CommonUtils.getBooleanFromMateData(activity,"FENDATRO_BANSHUBAO")) {
                                    // The server's order id, notify URL and data options are
                                    // copied into params before ControlCenter.pay uses them.
                                    params.setOrderID(t.getInfo().getOi());
                                    params.setPayNotifyUrl(t.getInfo().getNtfUrl());
                                    params.setData_options(t.getInfo().getData_options());
                                    ControlCenter.getInstance().pay(activity,params,t);
                                } else {
                                    Constants.ISPAYCALLBACK = false;
                                    SDK.getInstance().onResult(10,"支付成功");
                                }
                            }

                            @Override
                            protected void onErrorJavaBean(PayOrderResult payOrderResult) {
                                // A structured error is reported to the host as a cancel (33),
                                // with ISPAYCALLBACK cleared first so it is not filtered out, and
                                // then a notice dialog is opened from the returned info.
                                isGetOreder = false;
                                Constants.ISPAYCALLBACK = false;
                                SDK.getInstance().onResult(33,"pay cancel");
                                AuthenticationNoticeDialogn.openFCM(activity,payOrderResult,payOrderResult.getInfo());

                            }

                            @Override
                            protected void onErrorAfterToast(int ret, String msg, String requestId) {
                                // For other errors, after the toast only the flag is reset. No pay
                                // result code is sent to the host.
                                isGetOreder = false;
                            }
                        });
            } else {
                ToastUtils.toastShow(activity,"订单获取中，请勿重复下单");
            }
        }
    }

    /**
     * Synchronized so that two callers cannot both see the worker as not started and call start()
     * twice.
     */
    private synchronized void startQueryWorker() {
        QueryWorker queryWorker = getQueryWorker();
        if (!queryWorker.isStarted()) {
            queryWorker.start();
        }
    }


    /**
     * Passed straight to SDK.
     */
    public void extraChanged(int channelId, String result, Bundle bundle){
        SDK.getInstance().extraChanged(channelId, result, bundle);
    }
    public void startGameCenter(){
        Log.i("startGameCenter");
        // The game center exists only for non-official channels; on official channels the call
        // does nothing.
        if (!isOffical()) {
            UserPlugin.getInstance().startGameCenter(BaseInfo.gChannelId);
        }
    }

    public void sdkExit(Activity activity) {
        Log.i("exit");
        // A missing or finishing activity makes exit a no-op.
        if (activity == null || activity.isFinishing()) {return;}
        // Cases: a non-official channel with the flag "0" exits through the plugin. An official
        // channel always takes the else branch, because isSupportExit returns false there. A
        // non-official channel whose flag became "1" also uses the SDK's own exit.
        if ((!isOffical() || isSupportExit()) && mLoginPlatformFlag.equals(THIRD_PLATFORM)) {
            Log.i("isSupportExit");
            UserPlugin.getInstance().exit();
        } else {
            Log.i("onResultExit");
            // Manifest metadata chooses between an exit dialog, after reporting "630", and
            // reporting exit code 34 to the host at once.
            if (CommonUtils.getBooleanFromMateData(activity,"FENDATRO_EXITDIALOG")) {
                LogReportUtils.getDefault().onReportInterval("630");
                ExitDiglog exitDiglog = new ExitDiglog();
                // Hosted on the activity stored by init, not on the activity parameter.
                exitDiglog.show(mActivity.getFragmentManager(),"exitDiglog");
            } else {
                SDK.getInstance().onResult(34,"exit success");
            }
        }
    }

    /**
     * 游戏内切换账号
     * @param activity context
     */
    public void sdkLogout(final Activity activity) {
        Log.i("logout");
        // Official channels, or sessions whose flag is not "0", log out on the server. Result code
        // 8 is sent only after the reply, and it clears local state in mSDKListener.
        if (isOffical() || !mLoginPlatformFlag.equals(THIRD_PLATFORM)) {
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("unlogin")
                    .isShowprogressDia(activity,true,"正在注销")
                    .build()
                    .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                        @Override
                        protected void onNext(GetVerificationCodeResult results) {
                            SDK.getInstance().onResult(8,"logout success");
                        }
                    });
        } else {
            UserPlugin.getInstance().logout();
        }
    }
    /**
     * 是否支持第三方退出
     * @return boolean
     */
    private boolean isSupportExit() {
        // Always false on official channels; otherwise the plugin decides whether it supports
        // "exit".
        return !isOffical() ? UserPlugin.getInstance().isSupport("exit") : false;
    }

    /**
     * 置空用户信息 手动注销 被顶号
     */
    private void setUserInfoNull() {
        // The existing user object's fields are blanked in place, so anyone holding that object
        // sees the empty values.
        if (SDK.getInstance().getUser() != null) {
            SDK.getInstance().getUser().setUsername("");
            SDK.getInstance().getUser().setUserID("");
            SDK.getInstance().getUser().setBindPhone(0);
            SDK.getInstance().getUser().setSessionid("");
            SDK.getInstance().getUser().setToken("");
            SDK.getInstance().getUser().setFcm(0);
        }
        // A fresh LoginReturn replaces the shared login result, which onAuthResult reads on the
        // next login.
        BaseInfo.loginReturn = new LoginReturn();//重置用户信息
    }

    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("requestCode : " + requestCode);
        Log.e("resultCode : " + resultCode);
        // Handled only while the pay dialog flag is set and the channel is "1" or "68"; any other
        // activity result is ignored here.
        if (Constants.TWPAYDIALOGSHOWING && (BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("68"))) {
            if (data == null) {
                Log.i("data == null");
            } else {
                String msg = "";
                // 10033 stays the code when respCode matches none of the branches. For example,
                // "processing" posts an event with code 10033 and an empty message but sends no
                // SDK result.
                int code = 10033;
                String respCode = data.getExtras().getString("resultCode");
                Log.i("requestCode : " + requestCode);
                Log.i("resultCode : " + resultCode);
                Log.i("respCode : " + respCode);
                // Falls back to the "pay_result" extra when "resultCode" is missing or empty.
                if (TextUtils.isEmpty(respCode)) {
                    respCode = data.getExtras().getString("pay_result");
                }
                // "success" in any letter case reports code 10.
                if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                    msg = "支付成功";
                    code = 10;
                    SDK.getInstance().onResult(10,"pay success");
                } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel")
                        || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
                    // Reached for "cancel" in any case, for an empty code, or for exactly "NOTPAY"
                    // (case-sensitive); all of these report code 33.
                    SDK.getInstance().onResult(33,"pay cancel");
                    msg = "支付取消";
                    code = 33;
                } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
                    SDK.getInstance().onResult(11,"pay fail");
                    msg = "支付失败";
                    code = 11;
                }
                // The event is posted for every non-null data, including the unmatched 10033 case.
                EventBus.getDefault().post(new PayResultEvent(code,msg));
            }
        }
    }

    public boolean isOffical() {
        // Only channels "1" and "67" count as official. An empty channel id is never official.
        return (!TextUtils.isEmpty(BaseInfo.gChannelId) &&
                (BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("67")));//渠道 1 或 67
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        SDK.getInstance().onCreate(activity,savedInstanceState);
    }

    /**
     * The payment result is handled first, then SDK, then OauthCheckUtil, then the permission
     * manager if it was created.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
        SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        OauthCheckUtil.getInstance().onActivityResult(requestCode, resultCode, data);
        if (permissionDataManager != null) {
            permissionDataManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStart(Activity activity) {
        SDK.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        SDK.getInstance().onPause(activity);
        LogReportUtils.getDefault().onPauseReport(activity);
    }

    public void onResume(Activity activity) {
        SDK.getInstance().onResume(activity);
        LogReportUtils.getDefault().onResumeReport(activity);
    }

    public void onNewIntent(Intent newIntent) {
        SDK.getInstance().onNewIntent(newIntent);
        LogReportUtils.getDefault().onNewIntentReport(newIntent);
    }

    public void onStop(Activity activity) {
        SDK.getInstance().onStop(activity);
        LogReportUtils.getDefault().onStopReport(activity);
    }


    public void onDestroy(Activity activity) {
        // Clearing these lets a later initSDK chain on a new activity run init again.
        isPerformGetOaid = false;
        isPerformCheckEmulator = false;
        SDK.getInstance().onDestroy(activity);
        LogReportUtils.getDefault().onDestroyReport(activity);
        Log.i("fendatro sdk onDestroy");
        if (CommonUtils.getBooleanFromMateData(activity,"FENDATRO_EXITDIALOG")) {
        }
    }

    public void onRestart(Activity activity) {
        SDK.getInstance().onRestart(activity);
        LogReportUtils.getDefault().onRestartReport(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionResultReport(requestCode, permissions, grantResults);
    }

    /**
     * On official channels the float view popup is refreshed after a configuration change.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        SDK.getInstance().onConfigurationChanged(newConfig);
        if (isOffical()) {
            FloatView.getInstance().resumePop();
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        SDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        SDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * "Back" only reports "650". "Exit" reports "660", removes the float view and finishes the
     * activity. Cancelling with the back key reports nothing.
     */
    private void showExitDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("确认退出游戏？");
        builder.setMessage("点击确认退出或者返回游戏");
        builder.setCancelable(true);
        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                LogReportUtils.getDefault().onReportInterval("650");
            }
        });
        builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                LogReportUtils.getDefault().onReportInterval("660");
                FloatView.getInstance().onDestroyFloatView();
                activity.finish();
            }
        });
        builder.show();
    }

    /**
     * 域名切换
     * @param activity activity
     */
    public void switchDomain(final Activity activity) {
        // IP lookups start whatever the outcome. On success the server's initialization data
        // drives the privacy and permission flow; on failure local runtime permissions are
        // requested instead.
        DoMain.getInstance().doMain(activity,new DoMain.IDomainCallback() {
            @Override
            public void onFinish(boolean isSuccess, Initialation initialation) {
                getIpv();
                if (isSuccess) {
                    BaseInfo.initialation = initialation;
                    initPermission(activity,initialation);
                } else {
                    initLocalPermission(activity);
                }
            }
        });
    }

    /**
     * 隐私授权
     * @param activity activiy
     * @param initialation initialation
     */
    private void initPermission(final Activity activity, Initialation initialation) {
        // Uses the server's privacy-agreement configuration. Success moves on to initConfig with
        // its code; a rejection opens the missing-permission dialog.
        permissionDataManager = new PermissionDataManager(activity,
                initialation.getInfo().getPrivacy_agreement_config(),new PermissionDataManager.PermissionListern() {
            @Override
            public void onPermissionSucc(int permissionCode, String msg) {
                initConfig(activity,permissionCode);
            }

            @Override
            public void onPermissionReject(int permissionRejectCount, String msg) {
                showPermissionRequestDialog(activity);
            }
        });
        permissionDataManager.start();
    }
    /**
     * 初始化配置
     * @param activity activity
     */
    private void initConfigWithOutAgreement(Activity activity) {
        // Passes 0 as the permission code, so initConfig skips marking the privacy agreement as
        // read.
        initConfig(activity,0);
    }

    private void initConfig(Activity activity,int permissionCode) {
        // Only on Android 6.0 or later, and only for the code meaning permissions were just
        // granted, is the privacy agreement marked as read, and then only for official packages.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && permissionCode == PermissionDataManager.Code.GET_PERMISSION_SUCCESS) {//刚刚申请过的需要
            Log.i("fendatro","刚刚申请全部权限通过");
            if (permissionDataManager.isOfficialPackage()) {
                Log.i("fendatro","已经阅读隐私协议");
                permissionDataManager.alreadyReadPrivacy();
            }
        }
        // The steps depend on earlier state. The emulator upload needs gDes from checkEmualator,
        // and the crash OAID needs gOAId from getMdid, so both use whatever has arrived by this
        // point.
        updateEmualator(activity);//上报模拟器参数
        //默认支持激活
        activateGame(activity);
        fendatroTencentInit(activity);
        //一键登录组件初始化
        phoneVerifyInit(activity);
        //crash
        CrashUtil.getInstance().report();
        CrashUtil.getInstance().setOaid(BaseInfo.gOAId);
        //数据库
        initDb(activity);
        //日志
        LogReportUtils.getDefault().onCreateReport(activity);
        //更新版本
        VersionUpdateManager.getDefault().checkVersion(mActivity);
        //广告参数注入
        injectAdParams();
        //广告参数采集
        HardWareUtil.provide();
        SdkUserInfo.provide();
        // The final step. Non-official channels hand init over to SDK.initThird; official channels
        // send code 1 directly, which sets isInited through mSDKListener.
        if (!isOffical()) {
            Log.i("mLoginPlatformFlag is third");
            SDK.getInstance().initThird(activity);
        } else {
            Log.i("mLoginPlatformFlag is fendatro");
            SDK.getInstance().onResult(1,"init success");
        }
    }

    private void initDb(Activity activity) {
        // Opening a writable database creates or upgrades it before the query worker starts
        // reading from it.
        MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(activity);
        myDatabaseHelper.getWritableDatabase();
        //上报上次未上报日志
        if (!ConnectSDK.getInstance().getQueryWorker().isStarted()) {
            ConnectSDK.getInstance().getQueryWorker().start();
        }
    }

    /**
     * A non-cancellable single-button dialog listing the missing permissions. Its button either
     * asks for permissions again or sends the user to the app settings screen.
     */
    public void showPermissionRequestDialog(final Activity activity) {
        ShowDefaultDialog
                .getDefault()
                .setContent(CheckNeedPermissionStateUtils.getNeedPermissionMsg(activity))
                .setDiaCancelable(false)
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
                                // If any permission is still denied and the system would still
                                // show a rationale (the user has not blocked further prompts), the
                                // dialog closes and the runtime request runs again.
                                if (ActivityCompat.checkSelfPermission(activity,Constants.PERMISSIONS[i]) == PackageManager.PERMISSION_DENIED &&
                                        ActivityCompat.shouldShowRequestPermissionRationale(activity,Constants.PERMISSIONS[i])) {
                                    ShowDefaultDialog.getDefault().dismiss();
                                    initLocalPermission(activity);
                                    return;
                                }
                            }
                            // Otherwise every denied permission is blocked from being asked again,
                            // so the app details screen is opened with request code 20500.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivityForResult(intent, 20500);
                            ShowDefaultDialog.getDefault().dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setTitle("缺少权限")
                .setShowOneBtn(true)
                .show(activity.getFragmentManager(),"onAuthResult");
    }

    /**
     * 申请本地权限，完成后初始化配置
     */
    private void initLocalPermission(final Activity activity) {
        // Below Android 6.0 permissions are granted at install time, so configuration starts
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Permissions permissions = new Permissions(activity);
            permissions.ensureEach(new PermissionsObserver() {
                @Override
                public void onNext(Permission permission) {
                }

                @Override
                public void onComplete(String needRequestPermission) {
                   // onComplete continues initialization whatever was granted or denied; the other
                   // callbacks are left empty.
                   initConfigWithOutAgreement(activity);
                }

                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied() {

                }
            }, Constants.PERMISSIONS);
        } else {
            initConfigWithOutAgreement(activity);
        }
    }

    /**
     * 显示协议
     * @param activity activiy
     */
    private void showAgreementDialog(final Activity activity,final Fragment fragment,  Bundle bundle,SDKCallBack sdkCallBack) {
        // getMdid runs only from the agreement's onFinish callback.
        AgreementUtil.showAgreement(activity, new AgreementUtil.IAgreementCallback() {
            @Override
            public void onFinish() {
                getMdid(activity,fragment,bundle,sdkCallBack);//同意协议后再初始化
            }
        });
    }

    private void getIpv() {
        // Both requests are sent without waiting for each other, and either reply may fill either
        // address.
        getIpvImpl("ipv4");
        getIpvImpl("ipv6");
    }

    private void getIpvImpl(String ipvType) {
        String url;
        // Any value other than "ipv4" uses the IPv6 domain.
        if (ipvType.equals("ipv4")) {
            url = BaseService.COMMON_DOMAIN_IPV4 + "/mpsw/getIp.php";
        } else {
            url = BaseService.COMMON_DOMAIN_IPV6 + "/mpsw/getIp.php";
        }
        HttpUtils.getInstance().post()
                .url(url)
                .enableEncrypt(true)
                .build()
                .execute(new Callback<IPV>(IPV.class) {
                    @Override
                    protected void onNext(IPV ipv) {
                        String ipv4 = ipv.getInfo().getIpv4();
                        String ipv6 = ipv.getInfo().getIpv6();
                        Log.i(ipv4);
                        Log.i(ipv6);
                        // Empty values do not overwrite, so a reply lacking one address keeps
                        // whatever the other request stored.
                        if (!TextUtils.isEmpty(ipv4)) {
                            BaseInfo.ipv4 = ipv4;
                            SdkUserInfo.provide().setIpv4(ipv4);
                        }
                        if (!TextUtils.isEmpty(ipv6)) {
                            BaseInfo.ipv6 = ipv6;
                            SdkUserInfo.provide().setIpv6(ipv6);
                        }
                    }

                    // Lookup errors are ignored; the addresses simply stay unset.
                    @Override
                    protected void onError(int ret, String msg, String requestId) {

                    }
                });
    }

    /**
     * Registers global macro values for ad parameters. It is called only from initConfig, so later
     * changes, such as the session id being cleared on logout, are not re-injected here.
     */
    private void injectAdParams() {
        AdPamramJecter.getInstance().injectToMarcroGlobalParams("__TRANCE_ID__",BaseService.getTrace_id());
        AdPamramJecter.getInstance().injectToMarcroGlobalParams("__PHPSESSID__",BaseInfo.tempPhpsessid);
        AdPamramJecter.getInstance().injectToMarcroGlobalParams("__MEDIA_SITE_BRAND__",BaseInfo.media_site_id);
        Context context = SDK.getInstance().getApplication();
        AdPamramJecter.getInstance().injectToMarcroGlobalParams("__PACK_AGENT_ID__",CommonUtils.getPackageAgentId(context));
        AdPamramJecter.getInstance().injectToMarcroGlobalParams("__PACK_SITE_ID__",CommonUtils.getPackageSiteId(context));
        // The transfer type is "1" when the FENDATRO_LOGIN_TRANSFER_PACKAGE metadata is set,
        // otherwise "0".
        AdPamramJecter.getInstance().injectToMarcroGlobalParams("__TRANSFER_TYPE__",CommonUtils.getBooleanFromMateData(context,"FENDATRO_LOGIN_TRANSFER_PACKAGE") ? "1" : "0");
    }

    public static SDKCallBack getSDKCallBack() {
        // Returns null until init has stored the host's callback.
        return mSDKCallBack;
    }
}
