/*
 * Holds platform-wide state and actions behind one lazily created instance that API calls into.
 * initPlatform copies the game's manifest metadata into static BaseInfo fields, which other
 * methods here and in API read later, so it needs to run before code that uses them. pay asks the
 * server which payment platform to use and then either shows the SDK's own payment dialog or hands
 * the order to PayPlugin. The class also maps orientation constants, forwards auto-login to
 * LoginControl and opens the phone-binding and real-name notice dialogs.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.plugin.PayPlugin;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.BindingPhoneDialog;
import com.fendatro.sdk.dialog.PayDialog;
import com.fendatro.sdk.dialog.PayDialogZFB;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.login.LoginControl;
import com.fendatro.sdk.model.HeartBeat;
import com.fendatro.sdk.model.PayOrderResult;
import com.fendatro.sdk.model.PayTypeResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

import java.util.Arrays;

public class ControlCenter {

    private static final String TAG = "TwControlCenter";
    private static ControlCenter instance;
    private boolean isContinue = true;

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    private Activity mActivity;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    /**
     * 获取登录账号
     */
    public String getAccount(Context mContext) {

        // Returns an empty string when no login result is stored. Any exception while reading it,
        // such as a null info, is logged and also gives an empty string.
        String account = "";

        try {
            if (BaseInfo.loginReturn != null) {
                account = BaseInfo.loginReturn.getInfo().getUname();
            }

        } catch (Exception e) {

            e.printStackTrace();
            Log.e("getAccount:LoginReturn is null");

        }

        return account;

    }

    public void pay(final Activity activity, final PayParams mPayParams, PayOrderResult t) {

        // Posts a "pay" request with the user name and channel id and shows a progress dialog
        // while it runs. A logged-in user is required here.
        HttpUtils.getInstance().postLOGIN_URL()
                .addDo("pay")
                .addParams("uname", SDK.getInstance().getUser().getUsername())
                .addParams("platform", BaseInfo.gChannelId)
                .isShowprogressDia(activity, true, "下单成功，正在启动支付")
                .build().execute(new CallBackAdapter<PayTypeResult>(PayTypeResult.class) {

            @Override
            protected void onNext(PayTypeResult result) {
                if (result.getInfo() != null) {
                    Log.i("PayType result: " + result.getInfo().getPlatform());
                    // The SDK's own dialog is used when the build is official or the server
                    // returns platform "1". The FENDATRO_ZFB_PAYDIALOG metadata flag picks which
                    // dialog, and both take the discount from the earlier order result t.
                    if (ConnectSDK.getInstance().isOffical() || result.getInfo().getPlatform().equals("1")) {
                        if (CommonUtils.getBooleanFromMateData(activity, "FENDATRO_ZFB_PAYDIALOG")) {
                            PayDialogZFB.payDiaShow(activity, result.getInfo().getPlatform(), mPayParams, t.getInfo().getDiscount());
                        } else {
                            PayDialog.payDiaShow(activity, result.getInfo().getPlatform(), mPayParams, t.getInfo().getDiscount());
                        }

                    } else {
                        // Any other platform passes the order to PayPlugin.
                        if (!ConnectSDK.getInstance().isOffical()) {
                            PayPlugin.getInstance().pay(mPayParams);
                        } else {
                            PayPlugin.getInstance().pay(mPayParams);

                        }
                    }
                }
            }

            @Override
            public void onErrorData(int code, String msg, String url, String params) {
                // Request failures are reported through LogReportUtils with the message, URL and
                // params, and nothing else happens.
                LogReportUtils.getDefault().doPayErrorReport(msg, url, params);
            }

        });

    }

    /**
     * 初始化平台
     *
     * @param activity
     */
    public void initPlatform(Activity activity) {

        // Keeps the activity as the global context, which later code such as API.onActivityResult
        // reads metadata from.
        BaseInfo.gContext = activity;
        // The numeric game id is stored as a string; for example, 1001 becomes "1001".
        BaseInfo.gAppId = CommonUtils.getIntFromMateData(activity, "FENDATRO_GAME_ID") + "";
        BaseInfo.gAppKey = CommonUtils.getStringFromMateData(activity, "FENDATRO_APP_KEY");
        BaseInfo.gWXAppId = CommonUtils.getStringFromMateData(activity, "FENDATRO_WXAPPID");
        BaseInfo.gQQAppId = CommonUtils.getStringFromMateData(activity, "FENDATRO_QQAPPID");
        // A missing or zero channel id becomes "1". For example, 0 gives "1" and 7 gives "7".
        BaseInfo.gChannelId = (CommonUtils.getIntFromMateData(activity, "FENDATRO_CHANNELID") == 0 ? 1 : CommonUtils.getIntFromMateData(activity, "FENDATRO_CHANNELID")) + "";

    }

    /**
     * 设置游戏的横竖屏方向
     *
     * @param screenOrientation
     */
    public void setScreenOrientation(int screenOrientation) {
        // Maps API's 0, 1 and 2 to sensor portrait, sensor landscape and sensor. Any other value,
        // such as 5, falls back to sensor. The result is only stored in BaseInfo and is not
        // applied to an activity here.
        switch (screenOrientation) {
            case 0:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case 1:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case 2:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
            default:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }
        BaseInfo.screenOrientation = screenOrientation;
    }

    /**
     * 验证用户名和密码，自动登录
     *
     * @param activity
     * @param userName
     * @param passWord
     */
    public void autoLogin(Context activity, String userName, String passWord, boolean
            isAutoLogin, String channelId, String phpsessid) {
        // LoginControl receives every argument unchanged.
        LoginControl.getInstance().autoLoginByRegister(activity, userName, passWord, isAutoLogin, channelId, phpsessid);
    }

    public String getUserID() {
        // Null when there is no user. Otherwise this reads the uid from the stored login result,
        // which must be present.
        return SDK.getInstance().getUser() != null ? BaseInfo.loginReturn.getInfo().getUid() : null;
    }

    public void registerSuccess(Context activity, String userName, String passWord, boolean
            isAutoLogin, String channelId, String phpsessid) {

        // A successful registration goes straight into auto-login with the same credentials and
        // session id.
        autoLogin(activity, userName, passWord, isAutoLogin, channelId, phpsessid);
    }

    public void bindPhone(Activity activity, BindingPhoneDialog.BindPhoneListener bindPhoneListener) {
        // The listener is attached before the dialog is shown on the activity's fragment manager.
        BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
        bindingPhoneDialog.setBindPhoneListener(bindPhoneListener);
        bindingPhoneDialog.show(activity.getFragmentManager(), "bindingPhoneDialog");
    }

    public void authentication(Activity activity, AuthenticationDialog.AuthenticationListener authenticationListener) {
        AuthenticationNoticeDialogn authenticationNoticeDialogn = new AuthenticationNoticeDialogn();
        authenticationNoticeDialogn.setAuthenticationListener(authenticationListener);
        //游戏发起的实名：提示文字和按钮(稍后/立即实名)，与心跳下发的格式相同
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setInfo(new HeartBeat.InfoBean());
        // The notice dialog gets a locally built HeartBeat whose message comes from the
        // fendatro_authentication_notice string resource.
        heartBeat.getInfo().setSm_message(activity.getString(RUtils.addRInfo(activity, "string", "fendatro_authentication_notice")));
        // These two button ids give the dialog its "later" and "verify now" choices.
        heartBeat.getInfo().setSm_buttons(Arrays.asList("btn_wait_autonym", "btn_autonym"));
        Bundle bundle = new Bundle();
        // The HeartBeat travels to the dialog as a serialized argument under the key "heartBeat".
        bundle.putSerializable("heartBeat", heartBeat);
        authenticationNoticeDialogn.setArguments(bundle);
        authenticationNoticeDialogn.show(activity.getFragmentManager(), "authenticationNoticeDialogn");
    }
}
