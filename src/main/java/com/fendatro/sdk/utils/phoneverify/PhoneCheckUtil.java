package com.fendatro.sdk.utils.phoneverify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营商一键登录的封装(meta-data FENDATRO_ONEKEY_APPID / FENDATRO_ONEKEY_KEY)。
 * 取到token回调onSuccess(由调用方去服务端换登录)，否则回调onFail；回调都在主线程。
 */
public class PhoneCheckUtil {

    private static final String RESULT_SUCCESS = "103000";
    private static PhoneCheckUtil instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private VerifyAPICallback callback;
    private AuthnHelper authnHelper;
    private String appId;
    private String appKey;

    private PhoneCheckUtil() {}

    public static PhoneCheckUtil getInstance() {
        if (instance == null) {
            instance = new PhoneCheckUtil();
        }
        return instance;
    }

    public void init(Activity activity, VerifyAPICallback callback) {
        this.callback = callback;
        appId = CommonUtils.getStringFromMateData(activity, "FENDATRO_ONEKEY_APPID");
        appKey = CommonUtils.getStringFromMateData(activity, "FENDATRO_ONEKEY_KEY");
        if (TextUtils.isEmpty(appId) || appId.equals("0") || TextUtils.isEmpty(appKey) || appKey.equals("0")) {
            authnHelper = null;
            Log.i("onekey login not configured");
        } else {
            authnHelper = AuthnHelper.getInstance(activity.getApplicationContext());
        }
    }

    public void login() {
        if (callback == null) {
            Log.e("PhoneCheckUtil not inited");
            return;
        }
        if (authnHelper == null) {
            JSONObject json = new JSONObject();
            try {
                json.put("resultDesc", "一键登录未配置");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyResult(false, newResp(json, false));
            return;
        }
        authnHelper.loginAuth(appId, appKey, new AuthnHelper.TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                boolean isSuccess = RESULT_SUCCESS.equals(jsonObject.optString("resultCode"))
                        && !TextUtils.isEmpty(jsonObject.optString("token"));
                notifyResult(isSuccess, newResp(jsonObject, !isSuccess));
            }
        });
    }

    private PhoneVerifyResp newResp(JSONObject json, boolean showToast) {
        PhoneVerifyResp resp = new PhoneVerifyResp();
        resp.setJsonObject(json);
        resp.setShowToast(showToast);
        resp.setToken(json.optString("token"));
        return resp;
    }

    private void notifyResult(final boolean isSuccess, final PhoneVerifyResp resp) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    callback.onSuccess(resp);
                } else {
                    callback.onFail(resp);
                }
            }
        });
    }

    public interface VerifyAPICallback {
        void onSuccess(PhoneVerifyResp resp);

        void onFail(PhoneVerifyResp resp);
    }
}
