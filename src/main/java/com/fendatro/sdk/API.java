/*
 * Exposes the SDK's public calls to the game through one lazily created instance, and forwards
 * most of them to ConnectSDK, ControlCenter, SDK or FloatView. Lifecycle callbacks are logged and
 * then passed on. onPause hides the floating view, and onResume brings it back only when a user is
 * present. reportUserInfo checks the data type range, then posts the role data with a timestamp
 * signature, hands it to LogReportUtils and builds role data for SDK. Failed report posts are
 * retried through a counter that all report calls on the instance share.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SDKCallBack;
import com.fendatro.UserExtraData;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.plugin.UserPlugin;
import com.fendatro.sdk.agreement.AgreementUtil;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.dialog.BindingPhoneDialog;
import com.fendatro.sdk.dialog.UserCenterDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.ActivityRoleData;
import com.fendatro.sdk.model.ReportResult;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk的入口类
 */

public class API {

    /**
     * 竖屏
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;

    /**
     * 横屏
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;

    /**
     * 根据设备自动
     */
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    /**
     * Private, so getInstance is the only way to get an API object.
     */
    private API() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static API getInstance() {
        if (mInstance == null) {
            mInstance = new API();

        }

        return mInstance;

    }
    /**
     * Passes the host activity, launch extras and result callback unchanged to ConnectSDK, which
     * does the actual initialisation.
     */
    public void initSDK(final Activity activity, final Bundle extras, final SDKCallBack mSDKCallBack) throws NullPointerException {

        ConnectSDK.getInstance().initSDK(activity, extras, mSDKCallBack);

    }

    /**
     * Same as the three-argument form, but also hands a Fragment to ConnectSDK.
     */
    public void initSDK(final Activity activity, final Fragment mFragment, final Bundle extras, final SDKCallBack mSDKCallBack) {
        ConnectSDK.getInstance().initSDK(activity,mFragment, extras, mSDKCallBack);
    }

    public void login(final Activity activity) {
        // Login starts only when CommonUtils reports a network. Otherwise the call returns without
        // doing anything, and nothing here notifies the caller.
        if(CommonUtils.isNetWorkAvailable(activity))
            ConnectSDK.getInstance().sdkLogin(activity);
    }

    public void logout(final Activity activity) {

        ConnectSDK.getInstance().sdkLogout(activity);

    }

    public void exit(final Activity activity) {

        ConnectSDK.getInstance().sdkExit(activity);

    }

    public void reportUserInfo(final Activity activity, final UserExtraData extraData) {
        // Builds that ConnectSDK does not mark as official also pass the data to UserPlugin. This
        // runs before the type check, so even an out-of-range type reaches the plugin.
        if (!ConnectSDK.getInstance().isOffical())
            UserPlugin.getInstance().submitExtraData(extraData);

        // Only types 1 to 6 go further. For example, type 3 is posted to the server, logged
        // through LogReportUtils and passed to setRoleInfo, while type 0 or 7 only shows a toast
        // with the bad value.
        if (extraData.getDataType() >= 1 && extraData.getDataType() <= 6) {
            Log.i("reportUserInfo type is " + extraData.getDataType());
            reportFendatro(extraData);
            LogReportUtils.getDefault().submitExtendData(activity, extraData);
            setRoleInfo(extraData);
        } else {
            ToastUtils.toastShow(activity, "error datatype:" + extraData.getDataType() + "!上报数据datatype不能大于6也不能小于1");
        }
    }

    /**
     * Retry counter for failed report posts. Every reportFendatro call on this instance shares it,
     * and it goes back to 0 on success or after the last retry.
     */
    private int cnt = 0;

    /**
     * 玩资上报
     *
     * @param extraData
     */
    private void reportFendatro(final UserExtraData extraData) {
        PostFormBuilder postFormBuilder = HttpUtils.getInstance().postREPORT_URL();
        // additional_parameters is parsed as JSON and written out again. If it does not parse, the
        // field is sent empty; if it is null or empty, the field is left out.
        if (!TextUtils.isEmpty(extraData.getAdditionalParameters())) {
            try {
                postFormBuilder.addParams("additional_parameters", new JSONObject(extraData.getAdditionalParameters()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                postFormBuilder.addParams("additional_parameters", "");
            }
        }
        // Time in whole seconds; for example, 12345678 ms becomes 12345. The same value feeds both
        // the time field and the sign.
        long times = System.currentTimeMillis() / 1000;
        postFormBuilder.addParams("time", "" + times);
        // sign is the MD5 of the app id, the timestamp and a fixed key, joined in that order.
        postFormBuilder.addParams("sign", MD5.getMD5String(BaseInfo.gAppId + times + "YOUR_REPORT_SIGN_KEY"));
        // userid and uname fall back to "nologin" when no user is logged in. Numeric fields become
        // strings by concatenation with "".
        postFormBuilder.addParams("appid", BaseInfo.gAppId)
                .addParams("userid", SDK.getInstance().getUser() == null ? "nologin" : SDK.getInstance().getUser().getUserID())
                .addParams("dataType", extraData.getDataType() + "")
                .addParams("event_type", extraData.getEvent_type())
                .addParams("serverID", extraData.getServerID())
                .addParams("serverName", extraData.getServerName())
                .addParams("roleID", extraData.getRoleID())
                .addParams("roleName", extraData.getRoleName())
                .addParams("roleLevel", extraData.getRoleLevel())
                .addParams("moneyNum", extraData.getMoneyNum())
                .addParams("role_create_time", "" + extraData.getRoleCreateTime())
                .addParams("fight", "" + extraData.getPower())
                .addParams("role_career", extraData.getOccupationName())
                .addParams("role_sex", extraData.getSex())
                .addParams("vip_level", extraData.getVip() + "")
                .addParams("uname", SDK.getInstance().getUser() == null ? "nologin" : SDK.getInstance().getUser().getUsername() + "")
                .build().execute(new Callback<ReportResult>(ReportResult.class) {
            @Override
            protected void onNext(ReportResult reportResult) {
                // Any successful response resets the shared retry counter. The success line is
                // logged only when info is present and its success value is 1.
                cnt = 0;
                if (reportResult.getInfo() != null && reportResult.getInfo().getSuccess() == 1)
                    Log.i("report suc : " + extraData.getDataType());
            }

            @Override
            protected void onError(int code, String msg, String requestId) {
                // On error, the same data is posted again up to five more times, so at most six
                // attempts in a row. After that the counter resets and the report is dropped.
                // Because cnt is shared, overlapping reports draw on the same retry budget.
                if (cnt < 5) {
                    cnt += 1;
                    reportFendatro(extraData);
                } else {
                    cnt = 0;
                }

            }
        });
    }

    /**
     * Payment is handled entirely by ConnectSDK.
     */
    public void pay(final Activity activity, final PayParams mPayParams) {

        ConnectSDK.getInstance().sdkPay(activity, mPayParams);

    }

    /**
     * Expects one of the SCREEN_ORIENTATION_* constants above. ControlCenter maps it to an Android
     * orientation value.
     */
    public void setScreenOrientation(int screenOrientation) {
        ControlCenter.getInstance().setScreenOrientation(screenOrientation);
    }

    public void accountCenter(Activity activity) {
        Log.i("unity accountCenter");
        // With no user, the call becomes a login request instead of opening the user center.
        if (SDK.getInstance().getUser() == null) {
            API.getInstance().login(activity);
            return;
        }
        // The user center dialog opens only when both the user id and the session id are
        // non-empty. Otherwise login starts again, and that login still needs a network.
        if (!TextUtils.isEmpty(SDK.getInstance().getUser().getUserID()) && !TextUtils.isEmpty(SDK.getInstance().getUser().getSessionid())) {
            UserCenterDialog userCenterDialog = new UserCenterDialog();
            userCenterDialog.show(activity.getFragmentManager(), "userCenterDialog");
        } else {
            API.getInstance().login(activity);
        }

    }

    /**
     * 获取玩资平台用户userId
     *
     * @return 登陆玩资平台后才有
     */
    public String getUid() {
        // Returns null when SDK has no user.
        return ControlCenter.getInstance().getUserID();
    }

    /**
     * Creation is sent to SDK, while the other lifecycle calls below, apart from the launcher
     * ones, go to ConnectSDK.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.e("onCreate");
        SDK.getInstance().onCreate(activity, savedInstanceState);

    }

    /**
     * The launcher hooks are sent to SDK, not to ConnectSDK.
     */
    public void onLauncherCreate(Activity activity) {
        Log.e("onLauncherCreate");
        SDK.getInstance().onLauncherCreate(activity);
    }

    public void onLauncherNewIntent(Intent intent) {
        Log.e("onLauncherCreate");
        SDK.getInstance().onLauncherNewIntent(intent);
    }

    public void onLauncherResume(Activity activity) {
        Log.e("onLauncherResume");
        SDK.getInstance().onLauncherResume(activity);
    }

    public void onStart(Activity activity) {
        Log.e("onStart");
        ConnectSDK.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        Log.e("onPause");
        // The floating view is dismissed before ConnectSDK sees the pause.
        FloatView.getInstance().ondismiss();
        ConnectSDK.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        Log.e("onResume");
        // The floating view comes back only when SDK finds a user for this activity.
        if(SDK.getInstance().getUser(activity) !=null){
            FloatView.getInstance().resumePop();
        }
        ConnectSDK.getInstance().onResume(activity);
    }

    public void onNewIntent(Intent intent) {
        Log.e("onNewIntent");
        ConnectSDK.getInstance().onNewIntent(intent);
    }

    public void onStop(Activity activity) {
        Log.e("onStop");
        ConnectSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        Log.e("onDestroy");
        ConnectSDK.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        Log.e("onRestart");
        ConnectSDK.getInstance().onRestart(activity);
    }

    public void onConfigurationChanged(Configuration configuration) {
        Log.e("onConfigurationChanged");
        ConnectSDK.getInstance().onConfigurationChanged(configuration);
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.e("onSaveInstanceState");
        ConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult");
        if (!TextUtils.isEmpty(BaseInfo.gQQAppId) && !TextUtils.isEmpty(BaseInfo.gWXAppId)) {
            if (CommonUtils.getBooleanFromMateData(BaseInfo.gContext, "FENDATRO_ISTENCENT")) {
            }
        }

        // The result is always forwarded to ConnectSDK, whatever the app id settings are.
        ConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("onRequestPermissionsResult");
        ConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("onWindowFocusChanged");
        ConnectSDK.getInstance().onWindowFocusChanged(hasFocus);

    }

    /**
     * Passes channel-specific data, keyed by channel id, on to ConnectSDK.
     */
    public void extraChanged(int channelId, String result, Bundle bundle) {
        ConnectSDK.getInstance().extraChanged(channelId, result, bundle);
    }

    /**
     * The dialog and its listener are set up in ControlCenter.bindPhone.
     */
    public void bindPhone(Activity activity, BindingPhoneDialog.BindPhoneListener listener) {
        ControlCenter.getInstance().bindPhone(activity, listener);

    }

    /**
     * ControlCenter first shows a notice dialog carrying this listener.
     */
    public void authentication(Activity activity, AuthenticationDialog.AuthenticationListener listener) {
        ControlCenter.getInstance().authentication(activity, listener);

    }

    public void isFitNotch(boolean bool) {
        // do nothing
    }

    /**
     * Channel id string filled in by ControlCenter.initPlatform, which uses "1" when the metadata
     * value is 0.
     */
    public String getChannel() {
        return BaseInfo.gChannelId;
    }

    /**
     * 设置是否可以显示悬浮窗
     *
     * @param isShow
     */
    public void setFloatViewVisible(boolean isShow) {
        // Only sets the flag. Unlike showFloatView and hideFloatView, this does not show or hide
        // the view itself.
        BaseInfo.isShowFloatView = isShow;
    }

    public void showFloatView() {
        BaseInfo.isShowFloatView = true;
        FloatView.getInstance().showFloatView();
    }

    public void hideFloatView() {
        BaseInfo.isShowFloatView = false;
        FloatView.getInstance().hideFloatView();
    }

    public void setRoleInfo(UserExtraData extraData) {
        // Nothing is built when no user is logged in or the user has no token.
        if (SDK.getInstance().getUser() == null || TextUtils.isEmpty(SDK.getInstance().getUser().getToken())) {

        } else {

            try {
                // Reads this app's metadata into a field. Any failure is only printed, and the
                // method carries on.
                applicationInfo = SDK.getInstance().getActivity().getPackageManager().getApplicationInfo(SDK.getInstance().getActivity().getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActivityRoleData activityRoleData = new ActivityRoleData();
            // The game id comes from the FENDATRO_GAME_ID metadata, the same key initPlatform uses
            // for gAppId.
            activityRoleData.setGameId(String.valueOf(CommonUtils.getIntFromMateData(SDK.getInstance().getApplication(), "FENDATRO_GAME_ID")));
            activityRoleData.setRoldName(extraData.getRoleName());
            activityRoleData.setRoleId(extraData.getRoleID());
            activityRoleData.setServerId(extraData.getServerID());
            activityRoleData.setServerName(extraData.getServerName());
            activityRoleData.setToken(SDK.getInstance().getUser().getToken());
            activityRoleData.setRoleTime(String.valueOf(extraData.getRoleCreateTime()));
            activityRoleData.setAgentId(CommonUtils.getAgentId(SDK.getInstance().getActivity()));
            activityRoleData.setSiteId(CommonUtils.getSiteId(SDK.getInstance().getActivity()));
            activityRoleData.setDataType(extraData.getDataType());
            Log.i("activityRoleData is " + activityRoleData.toString());
            // The object is built for every type from 1 to 6, but only type 3 is stored on SDK.
            if (extraData.getDataType() == 3)
                SDK.getInstance().setActivityRoleData(activityRoleData);
        }

    }

    /**
     * 显示用户协议
     *
     * @param activity
     * @param agreementCallback
     */
    public void showAgreement(Activity activity, AgreementUtil.IAgreementCallback agreementCallback) {
        AgreementUtil.showAgreement(activity, agreementCallback);
    }

    /**
     * Holds the instance that getInstance returns.
     */
    private static API mInstance = null;
    private ApplicationInfo applicationInfo;
}
