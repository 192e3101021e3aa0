/*
 * Process-wide singleton that holds the SDK configuration, the signed-in user and the current
 * activity, and passes login results and activity lifecycle events on to registered listeners and
 * callbacks. The host application forwards onAppAttachBaseContext and onAppCreate to load
 * parameters and start crash and log reporting, then calls setContext so that user storage, order
 * lookups and dialogs have an activity to use. A login arrives either through loginResult with a
 * ready LoginReturn or through onLoginResult, which posts an extLogin request. Both paths cache
 * the user and report to every SDKListener through onAuthResult. The lifecycle methods forward
 * each event unchanged to the registered MainActivityCallback or LauncherActivityCallback objects,
 * in the order they were registered.
 */
package com.fendatro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fendatro.advert.common.sdk.SdkUserInfo;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.plugin.PayPlugin;
import com.fendatro.plugin.UserPlugin;
import com.fendatro.sdk.callbackadapter.ExtraChangedCallBackAdapter;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.CommomDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.login.RegisterConstant;
import com.fendatro.sdk.model.ActivityRoleData;
import com.fendatro.sdk.model.ExtLoginResult;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.sql.dao.Order;
import com.fendatro.sdk.sql.utils.OrderDbUtils;
import com.fendatro.sdk.utils.FileIODriver;
import com.fendatro.sdk.utils.FileIOUtils;
import com.fendatro.sdk.utils.FileManagerUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.MDIDHelper;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.UserUtils;
import com.fendatro.sdk.utils.crash.CrashUtil;
import com.fendatro.sdk.widget.LoadingDialog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class SDK {
    /**
     * Created on the first getInstance call. Because the constructor is private, this is the only
     * instance.
     */
    private static SDK instance;
    public  Application application;
    private Bundle metaData;
    public SDKParams developInfo;
    private SDKUser user = null;
    /**
     * Bound to the main looper, so any Runnable posted here runs on the UI thread whichever thread
     * posts it.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until setContext is called. loginResult, the extLogin success path and showMsg
     * all use this activity rather than their own parameters.
     */
    private Activity context;
    /**
     * Counts extLogin responses that reached onNext. Its only effect is a log line from the second
     * response onward.
     */
    private int authTime = 0;

    /**
     * Filled by setSDKListener, which rejects null and duplicates, so each listener is notified
     * once per event, in insertion order.
     */
    private List<SDKListener> listeners = new ArrayList<>();

    private List<MainActivityCallback> activityCallbacks = new ArrayList<>(1);
    private List<LauncherActivityCallback> launcherActivityCallbacks = new ArrayList<>(1);

    private SDK() {}

    /**
     * Lazy creation without locking. The first caller creates the instance and later callers get
     * the same one.
     */
    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }
    public SDKParams getSDKParams(){
        return developInfo;
    }
    public Bundle getMetaData(){
        return metaData;
    }
    public void setSDKListener(SDKListener listener) {
        // contains uses equals, so registering an equal listener a second time leaves the list
        // unchanged.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(MainActivityCallback callback) {
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public void setLauncherActivityCallbacks(LauncherActivityCallback callback) {
        if (!launcherActivityCallbacks.contains(callback) && callback != null) {
            launcherActivityCallbacks.add(callback);
        }
    }


    public Application getApplication(){
        return application;
    }
    public SDKUser getUser(Context context) {
        // Reads through UserUtils under the same "user" key that loginResult saves to, and passes
        // the cached user along as the third argument.
        return UserUtils.getUserData("user", context, this.user);
    }

    /**
     * The in-memory user wins. Otherwise the persisted record is read only when an activity is
     * set. With neither a cached user nor a context, the method returns the field, which is null
     * at that point.
     */
    public SDKUser getUser() {
        if (this.user != null) {
            return this.user;
        }
        if (context != null) {
            return UserUtils.getUserData("user", context, this.user);
        }
        return user;
    }

    /**
     * Clears only the in-memory user. The record saved under "user" is not touched here.
     */
    public void setUserNull() {
        SDK.this.user = null;
        Log.e("user=null");
    }

    /**
     * Android attaches the base context before Application.onCreate, so when the host forwards
     * both calls, developInfo and metaData are already loaded by the time this runs.
     */
    public void onAppCreate(Application application) {
        this.application = application;
        MDIDHelper.Pre.InitEntry(application);
        CrashUtil.getInstance().init(application);
        LogReportUtils.getDefault().initLogReport(application);
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        // Both the parameters and the meta data come from PluginFactory and are read from the base
        // context.
        this.developInfo = PluginFactory.getInstance().getSDKParams(base);
        this.metaData=PluginFactory.getInstance().getMetaData(base);
    }
    public void setContext(Activity context) {
        this.context = context;
    }

    public void initThird(Activity context) {
        // The user plugin is initialised before the pay plugin inside one try, so an exception
        // from the user plugin also skips pay plugin setup. The exception is only printed.
        try {
            UserPlugin.getInstance().init();
            PayPlugin.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在主线程中执行方法操作
     */
    public void runOnMainThread(Activity act, Runnable r) {
        // The handler is tried first. post always queues the Runnable, so it runs later even when
        // the caller is already on the main thread.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(r);
        } else if (context != null) {
            context.runOnUiThread(r);
        } else if (act != null) {
            act.runOnUiThread(r);
        }
    }

    public Activity getActivity() {
        return context;
    }

    /**
     * Broadcasts a generic code and message to every registered listener.
     */
    public void onResult(int code, String msg) {
        for (SDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    public void loginResult(Activity activity, LoginReturn loginReturn) {
        // The session id fills both the token and the sessionid fields of the new user.
        SDKUser sdkUser = new SDKUser();
        sdkUser.setUserID(loginReturn.getInfo().getUid());
        sdkUser.setUsername(loginReturn.getInfo().getUname());
        sdkUser.setFcm(loginReturn.getInfo().getFcm());
        sdkUser.setBindPhone(loginReturn.getInfo().getBindPhone());
        sdkUser.setToken(loginReturn.getSessionid());
        sdkUser.setSessionid(loginReturn.getSessionid());
        SDK.this.user = sdkUser;
        // The user is cached first and then persisted under "user" with the stored activity, not
        // the activity passed in.
        UserUtils.saveUserData("user", SDK.this.user, context);
        setWzAwardUserId(loginReturn.getInfo().getUid(),loginReturn.getInfo().getUname());
        // If an order whose payment failed is stored, its result check is restarted. The order
        // id's hashCode and the stored pay params are passed to checkOrderResult.
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(context);
        if (order != null) {
            Log.e("有支付订单,发起查询");
            ConnectSDK.getInstance().getQueryWorker().checkOrderResult(order.getOrderId().hashCode(), order.getPayParams(), 6000);
        }
        // Failed order reports are re-sent after every login, whether or not a failed order was
        // found.
        ConnectSDK.getInstance().getQueryWorker().queryFailReportOrderInfo();
        // The activity parameter is used only for this dialog call.
        AuthenticationNoticeDialogn.openFCM(activity,loginReturn,loginReturn.getInfo());
        LogReportUtils.getDefault().onLoginReport(loginReturn);
        LogReportUtils.getDefault().onRetainReport(context);
        LogReportUtils.getDefault().onRegisterSuccReport(context,loginReturn.getInfo().getUname(), RegisterConstant.register_way);
        // Listeners are notified last, after the user is stored and all reports are sent, always
        // with true as the second argument.
        for (SDKListener listener : listeners) {
            listener.onAuthResult(sdkUser, true);
        }
    }

    /**
     * Passes the same true flag as a successful login, so listeners can tell a failure only by the
     * null user.
     */
    public void loginFailResult() {
        for (SDKListener listener : listeners) {
            listener.onAuthResult(null, true);
        }
    }

    /**
     * Copies the uid and name into SdkUserInfo, together with the session value held in
     * BaseInfo.tempPhpsessid at the moment of login.
     */
    private void setWzAwardUserId(String uid, String name) {
        SdkUserInfo.provide().setUserName(name);
        SdkUserInfo.provide().setUserId(uid);
        SdkUserInfo.provide().setPhpsessid(BaseInfo.tempPhpsessid);
    }

    /**
     * Posts the extLogin action with the extension string. isCallBackToCp is passed to the
     * progress dialog setup and is also handed to every listener.
     */
    public void onLoginResult(String extension,final boolean isCallBackToCp) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("extLogin")
                .addParams("extension",extension)
                .isShowprogressDia(getActivity(), isCallBackToCp, BaseInfo.gContext.getString(RUtils.addRInfo("string","fendatro_serverentering")))
                .build()
                .execute(new Callback<ExtLoginResult>(ExtLoginResult.class) {
                    @Override
                    protected void onNext(ExtLoginResult extLoginBean) {
                        // The loading dialog is dismissed before the response is examined, on both
                        // success and failure.
                        LoadingDialog.cancelDialogForLoading();
                        if (authTime >= 1){
                            Log.i("test auth");
                        }
                        authTime++;
                        // Success is decided only by a non-null info object; the ret code is not
                        // checked on this path.
                        if (extLoginBean.getInfo()!=null) {
                            user = extLoginBean.getInfo();
                            // The user from this path is written to user.ini through FileIOUtils,
                            // not under the "user" key that getUser(Context) reads.
                            FileIODriver builder = new FileIODriver.Builder().setObject(user).setFileName("user.ini").build();
                            FileIOUtils.getInstance().write(context,builder);//保存用户信息
                            // The single third-party auth listener receives the full response
                            // before each SDKListener gets the user object.
                            if (onAuthResult != null){
                                onAuthResult.onAuthResult(true,extLoginBean.getRet(),extLoginBean.getMsg(),extLoginBean);
                            }else {
                                Log.i("onAuthResult listener is null");
                            }
                            for (SDKListener listener : listeners) {
                                Log.i("onAuthResult now");
                                listener.onAuthResult(extLoginBean.getInfo(),isCallBackToCp);
                            }
                        }else {
                            Log.e("extLoginBean.getInfo is null");
                            // Failure reports success false and the server ret with a fixed
                            // message, then gives every listener a null user.
                            if (onAuthResult != null){
                                onAuthResult.onAuthResult(false,extLoginBean.getRet(),"接口请求错误,extLoginBean.getInfo() is null",null);
                            }else {
                                Log.e("接口请求错误,onAuthResult listener is null");
                            }
                            for (SDKListener listener : listeners) {
                                listener.onAuthResult(null,isCallBackToCp);
                            }
                        }
                    }

                    @Override
                    public void onErrorData(int ret, String msg, String url, String mParameters) {

                    }

                    @Override
                    protected void onError(int ret, String errorMsg, String requestId) {
                        // When the third-party listener is set, it alone handles the error.
                        // Otherwise the user sees both a toast and the error dialog.
                        LoadingDialog.cancelDialogForLoading();
                        Log.e("接口请求错误onError："+errorMsg);
                        if (onAuthResult != null){
                            onAuthResult.onAuthResult(false,ret,errorMsg,null);
                        }else {
                            // Example: errorMsg "timeout" with requestId "r1" becomes
                            // "timeout\nrequestId : r1". An empty requestId leaves the message
                            // unchanged.
                            if (!TextUtils.isEmpty(requestId)) {
                                errorMsg = errorMsg + "\nrequestId : " + requestId;
                            }
                            if (SDK.getInstance().application != null)
                                Toast.makeText(SDK.getInstance().application, errorMsg, Toast.LENGTH_LONG).show();
                            // The dialog is given the message with the requestId already appended.
                            showMsg(ret, errorMsg);
                        }
                    }
                });
    }
    private onThirdSDKAuthResultListener onAuthResult;
    public interface onThirdSDKAuthResultListener{
        void onAuthResult(boolean authIsOk,int ret,String msg,ExtLoginResult data);
    }

    /**
     * Shows a single-button dialog that cannot be dismissed by cancelling, with content msg +
     * "\nret : " + ret. It needs a non-null activity from setContext, because it takes the
     * fragment manager from it.
     */
    public void showMsg(int ret,String msg) {
        CommomDialog.getDefault()
                .setTitle("数据错误")
                .setContent(msg + "\nret : " + ret)
                .setShowOneBtn(true)
                .setDiaCancelable(false)
                .setClickTitleListern(new View.OnClickListener() {
                    // A hidden title-tap gesture. Each tap within 600 ms of the previous one
                    // raises n, and a slower tap resets n to 0 without counting itself.
                    public long startClickTime = 0;
                    int n = 0;
                    @Override
                    public void onClick(View v) {
                        long nextClickTime = System.currentTimeMillis();
                        // Trace: taps at 0, 200, 400, 600, 800 and 1000 ms give n = 1 to 6. The
                        // fourth tap shows a warning, and the sixth deletes the local agent and
                        // site ids and closes the dialog.
                        if (startClickTime <= 0) {
                            startClickTime = System.currentTimeMillis();
                            n++;
                        } else if (nextClickTime - startClickTime < 600) {
                            startClickTime = System.currentTimeMillis();
                            n++;
                            Log.e("aaaaa", n + "");
                            if (n == 6) {
                                FileManagerUtils.delLocalAgentId(context);
                                FileManagerUtils.delLocalSiteId(context);
                                Toast.makeText(context, "您已删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                                CommomDialog.getDefault().dismiss();
                            } else if (n == 4) {
                                Toast.makeText(context, "您即将删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // After a reset, startClickTime is 0, so the next tap takes the first
                            // branch and starts counting again at n = 1.
                            startClickTime = 0;
                            n = 0;
                        }
                    }
                })
                .show(context.getFragmentManager(), "onAuthResult");
    }





    /**
     * Activity周期管理****************************************************
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle forwarder below passes its arguments unchanged to every registered
        // callback, in registration order.
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    /**
     * Builds com.fendatro.third.TLauncherActivity by reflection, passing the activity to its
     * constructor. Any failure, including an absent class, is only logged at info level, so the
     * launcher keeps running.
     */
    public void onLauncherCreate(Activity activity) {
        try {
            Class localClazz = Class.forName("com.fendatro.third.TLauncherActivity");
            Constructor constructor = localClazz.getDeclaredConstructor(Activity.class);
            constructor.newInstance(activity);
        } catch (Exception e) {
            Log.i(e.getMessage()+"\n此为反射腾讯需要的控件,反射失败属于逻辑业务,无需关注");
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onCreate(activity,savedInstanceState);
            }
        }
    }

    public void onStart(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onStart(activity);
            }
        }
    }

    public void onPause(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onPause(activity);
            }
        }
    }

    /**
     * Launcher events go only to the separate launcher callback list, not to the main activity
     * callbacks.
     */
    public void onLauncherResume(Activity activity) {
        if (launcherActivityCallbacks != null) {
            for (LauncherActivityCallback callback : launcherActivityCallbacks) {
                callback.onResume(activity);
            }
        }
    }

    public void onResume(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onResume(activity);
            }
        }
    }

    public void onLauncherNewIntent(Intent intent) {
        if (launcherActivityCallbacks != null) {
            for (LauncherActivityCallback callback : launcherActivityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onStop(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onStop(activity);
            }
        }
    }

    public void onDestroy(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onDestroy(activity);
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Permission results are passed through exactly as received, with the same array objects.
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onRestart(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onRestart(activity);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * Activity周期管理****************************************************
     */



    private ExtraChangedCallBackAdapter extraChangedCallBackAdapter;

    /**
     * Holds one adapter only. Each call replaces the previous one, and passing null turns
     * extraChanged into a no-op.
     */
    public void setExtraChangedCallBack(ExtraChangedCallBackAdapter extraChangedCallBackAdapter) {
        this.extraChangedCallBackAdapter = extraChangedCallBackAdapter;
    }

    /**
     * 渠道扩展字段变化
     */
    public void extraChanged(int channelid,String result, Bundle bundle) {
        // Without an adapter, the channel extra-change event is dropped silently.
        if (extraChangedCallBackAdapter != null) {
            extraChangedCallBackAdapter.onExtraChanged(channelid,result, bundle);
        }
    }

    /**
     * 角色数据相关 * **********************************************************
     */

    private ActivityRoleData activityRoleData;

    /**
     * Returns whatever role data was last set, or null after celarActivityRoleData or before any
     * set.
     */
    public ActivityRoleData getActivityRoleData() {
        return activityRoleData;
    }

    public void setActivityRoleData(ActivityRoleData activityRoleData) {
        this.activityRoleData = activityRoleData;
    }

    /**
     * Clears the stored role data, so getActivityRoleData returns null until the next set.
     */
    public void celarActivityRoleData() {
        activityRoleData = null;
    }
    /** 角色数据相关 **********************************************************/


}
