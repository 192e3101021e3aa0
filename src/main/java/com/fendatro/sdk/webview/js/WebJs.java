/*
 * A bridge object whose @JavascriptInterface methods let page scripts drive SDK actions. These
 * actions are switching user, paying, reporting user info, exiting, closing a web window, forcing
 * phone or real-name verification, and reading device info. Each instance is built with either an
 * IH5GamejsCallback or an IWebjsCallback, and the other field stays null. Guarded calls skip a
 * null callback. Most methods move to the UI thread with runOnUiThread, because bridge calls
 * arrive on a WebView background thread. Verification and device-info results go back through the
 * game callback for delivery to the page.
 */
package com.fendatro.sdk.webview.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.dialog.BindingPhoneDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.utils.SystemUtil;

public class WebJs{

    /**
     * Used for every SDK call and for runOnUiThread, so it must stay valid while the page can
     * still call the bridge.
     */
    private Activity mActivity;
    private IH5GamejsCallback iH5GamejsCallback;
    private IWebjsCallback iWebjsCallback;

    /**
     * Game constructor. Only iH5GamejsCallback is set, so closeWebWindow does nothing on this
     * instance.
     */
    public WebJs(Activity activity, IH5GamejsCallback callback){
        this.mActivity = activity;
        this.iH5GamejsCallback = callback;
    }

    /**
     * Web-window constructor. Only iWebjsCallback is set, so the results of forceVerify and
     * getDeviceInfo are not sent anywhere.
     */
    public WebJs(Activity activity, IWebjsCallback callback){
        this.mActivity = activity;
        this.iWebjsCallback = callback;
    }

    @JavascriptInterface
    public void switchUser(){
        Log.i("game logout");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().logout(mActivity);
            }
        });
    }

    @JavascriptInterface
    public void pay(final String jsonStr){
        Log.i("class method pay , " + jsonStr);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // jsonStr must be JSON that JsonUtils can map to PayParams; it is parsed on the UI
                // thread.
                PayParams  pay = JsonUtils.fromJson(jsonStr, PayParams.class);
                API.getInstance().pay(mActivity, pay);
            }
        });
    }

    @JavascriptInterface
    public void reportUserInfo(final String userinfo){
        Log.i("userinfo = "+userinfo);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserExtraData extraData = JsonUtils.fromJson(userinfo, UserExtraData.class);
                // userinfo that JsonUtils maps to null is logged and not reported.
                if(extraData == null){
                    Log.i("userExtraData is null");
                }else {
                    API.getInstance().reportUserInfo(mActivity, extraData);
                }
            }
        });
    }

    @JavascriptInterface
    public void exitGame(){
        Log.i("exitGame");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // System.exit(0) ends the whole process right after finish is requested.
                mActivity.finish();
                System.exit(0);
            }
        });
    }

    @JavascriptInterface
    public void closeWebWindow(){
        Log.i("closeWebWindow");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(iWebjsCallback != null)iWebjsCallback.onClose();
            }
        });
    }

    @JavascriptInterface
    public void forceVerify(final String type, final String callback){
        Log.i("type is "+ type + "  callback is "+ callback);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the types phone and realname are handled. An empty or other type does
                // nothing, and the page callback is never called. type and callback are passed
                // back unchanged so the view can key the result and call the named function.
                if(!TextUtils.isEmpty(type)){
                    if(type.equals("phone")){
                        API.getInstance().bindPhone(mActivity, new BindingPhoneDialog.BindPhoneListener() {
                            @Override
                            public void onSuccess() {
                                if(iH5GamejsCallback != null) iH5GamejsCallback.onPhoneVerify(type, callback, true);
                            }

                            @Override
                            public void onFail() {
                                if(iH5GamejsCallback != null) iH5GamejsCallback.onPhoneVerify(type, callback, false);
                            }
                        });
                    }else if(type.equals("realname")){
                        API.getInstance().authentication(mActivity, new AuthenticationDialog.AuthenticationListener() {
                            @Override
                            public void onSuccess(FcmData.InfoBean authentication) {
                                // A null authentication marks failure on the view side.
                                if(iH5GamejsCallback != null) iH5GamejsCallback.onAuthenticationVerify(type, callback, authentication);
                            }

                            @Override
                            public void onFail() {
                                if(iH5GamejsCallback != null) iH5GamejsCallback.onAuthenticationVerify(type, callback, null);
                            }
                        });
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void getDeviceInfo(final String callback){
        Log.i("callback is "+ callback);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(iH5GamejsCallback != null){
                    // Each value starts as an empty string. If a read throws, that value and every
                    // later one stay empty, while earlier ones keep what was read.
                    String systemVeriosn = "";
                    String deviceBrand = "";
                    String model = "";
                    try {
                        systemVeriosn = SystemUtil.getSystemVersion();
                        deviceBrand = SystemUtil.getDeviceBrand();
                        model = SystemUtil.getSystemModel();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    iH5GamejsCallback.onGetDeviceInfo(systemVeriosn, deviceBrand, model, callback);
                }
            }
        });
    }

    @JavascriptInterface
    public void openUrl(String openurl){
        Log.i("openUrl1"+" uri : "+openurl);
        // Called directly on the bridge's thread, without runOnUiThread, unlike the methods above.
        iH5GamejsCallback.openUrl(openurl);
    }

    @JavascriptInterface
    public void clickAdvert(String jsMethodCallbackSuccess, String jsMethodCallbackError, String jsMethodCallbackReward){
        Log.i("clickAdvert"+" , jsMethodCallbackSuccess = "+ jsMethodCallbackSuccess + " jsMethodCallbackError = "+ jsMethodCallbackError +" jsMethodCallbackReward = "+jsMethodCallbackReward);
        // Also called directly on the bridge's thread, passing the three page function names
        // through unchanged.
        iH5GamejsCallback.showAdvert(jsMethodCallbackSuccess, jsMethodCallbackError, jsMethodCallbackReward);
    }

    /**
     * Implemented by the game view. Each callback argument is the name of a page function to call
     * with the result.
     */
    public interface IH5GamejsCallback{
        void onAuthenticationVerify(String type, String callback, FcmData.InfoBean authentication);

        void onPhoneVerify(String type, String callback, boolean isSuccess);

        void onGetDeviceInfo(String systemversion, String devicebrand, String model, String callback);

        void openUrl(String url);

        void showAdvert(String jsMethodCallbackSuccess, String jsMethodCallbackError, String jsMethodCallbackReward);
    }

    /**
     * Implemented by the host of a closable web page and notified when the page asks to close.
     */
    public interface IWebjsCallback{
        void onClose();
    }
}
