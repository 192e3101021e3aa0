package com.fendatro.sdk.utils.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fendatro.OauthResp;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.tencent.tauth.Tencent;

/**
 * 腾讯渠道QQ/微信授权登录的封装。
 * 只有配置了QQ、微信appid且meta-data FENDATRO_ISTENCENT 为true时才启用；未启用时login返回false，走SDK自己的登录。
 * 上次授权登录成功的用户再次登录失败时回调onLoginFail(由调用方改为手动登录)；手动登录取消则不回调，用户可再次点击登录。
 */
public class OauthCheckUtil {

    private static final String SP_AUTO_LOGIN = "oauth_auto_login";
    private static OauthCheckUtil instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OauthAPICallback callback;
    private Tencent tencent;
    private Tencent.LoginListener loginListener;
    private boolean isInited;

    private OauthCheckUtil() {}

    public static OauthCheckUtil getInstance() {
        if (instance == null) {
            instance = new OauthCheckUtil();
        }
        return instance;
    }

    public void init(Activity activity, OauthAPICallback callback) {
        this.callback = callback;
        // This needs both the QQ and WeChat app ids plus the meta-data flag. If any is missing,
        // tencent stays null and login returns false.
        isInited = !TextUtils.isEmpty(BaseInfo.gQQAppId) && !TextUtils.isEmpty(BaseInfo.gWXAppId)
                && CommonUtils.getBooleanFromMateData(activity, "FENDATRO_ISTENCENT");
        if (isInited) {
            tencent = Tencent.createInstance(BaseInfo.gQQAppId, activity.getApplicationContext());
        }
        Log.i("oauth inited : " + isInited);
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * @return true 由授权登录接管登录
     */
    public boolean login(final Activity activity) {
        if (!isInited) {
            return false;
        }
        // This is read before the attempt starts, so the cancel handler reacts to whether the
        // previous authorization succeeded, not this one.
        final boolean isAutoLogin = (boolean) SPUtils.get(activity, SP_AUTO_LOGIN, false);
        final Context context = activity.getApplicationContext();
        loginListener = new Tencent.LoginListener() {
            @Override
            public void onComplete(int loginType, String openId) {
                // A successful authorization makes the next login an automatic one.
                SPUtils.put(context, SP_AUTO_LOGIN, true);
                notifyResult(true, newResp(openId, loginType));
            }

            @Override
            public void onCancel() {
                // A cancel after an earlier success counts as a failed automatic login. The flag
                // is cleared, and onLoginFail lets the caller switch to manual login. A manual
                // cancel only logs, so the user can tap login again.
                if (isAutoLogin) {
                    SPUtils.put(context, SP_AUTO_LOGIN, false);
                    // An empty openId and login type 0 make up the failure response.
                    notifyResult(false, newResp("", 0));
                } else {
                    Log.i("oauth login cancel");
                }
            }
        };
        // The listener is kept in a field because onActivityResult has to pass the same one to
        // Tencent.onActivityResultData.
        tencent.login(activity, loginListener);
        return true;
    }

    private OauthResp newResp(String openId, int loginType) {
        OauthResp resp = new OauthResp();
        resp.setOpenId(openId);
        resp.setLoginType(loginType);
        return resp;
    }

    private void notifyResult(final boolean isSuccess, final OauthResp resp) {
        // Results are posted to the main thread. If no callback is set by then, the result is
        // dropped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (isSuccess) {
                    callback.onLoginNotify(resp);
                } else {
                    callback.onLoginFail(resp);
                }
            }
        });
    }

    /**
     * 手动注销：不再自动授权登录
     */
    public void clearAutoLogin(Context context) {
        if (context != null) {
            SPUtils.put(context, SP_AUTO_LOGIN, false);
        }
        // tencent is null when authorization login is disabled, and then only the stored flag is
        // cleared.
        if (tencent != null) {
            tencent.logout(context);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is forwarded until login has been called at least once.
        if (loginListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    public interface OauthAPICallback {
        void onLoginNotify(OauthResp oauthResp);

        void onLoginFail(OauthResp oauthResp);
    }
}
