/*
 * Turns the raw text of an HTTP response into a typed result and routes it to subclass hooks. When
 * the request's encryptBus reports success, onAfter first replaces the text with the decrypted
 * user_info field of the outer JSON. It then parses the text into the constructor's Type. On ret 1
 * it calls onNext; otherwise it calls onError with the server's code, or with a local code of
 * 10000, 10010 or 10011 that marks which branch failed. A successful result's session id goes into
 * BaseInfo.tempPhpsessid, which PostFormBuilder.initParams later sends as phpsessid.
 */
package com.fendatro.sdk.net.http;

import android.text.TextUtils;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.UserInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.widget.LoadingDialog;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> {
    /**
     * Target type handed to JsonUtils.fromJson; the parse result is used directly as T.
     */
    protected Type mType;


    public Callback(Type mType) {
        this.mType = mType;
    }

    public Type getmType() {
        return mType;
    }

    public void onAfter(String json, String url, HttpRequest httpRequest) {

        if (httpRequest.encryptBus != null && httpRequest.encryptBus.isSuccess()) {

            UserInfo userInfo = JsonUtils.fromJson(json, UserInfo.class);
            if (userInfo == null) userInfo = new UserInfo();

            Log.i("userInfo = " + userInfo.getUser_info());

            json = ASEUtil.deEncrypt(userInfo.getUser_info());

            Log.i("url = " + url);
            Log.i("do = " + httpRequest.params.get("do"));
            if (json.length() > 245) {
                json = json.substring(0, 245) + json.substring(245);
            }
            Log.i("json1 = " + json);

        }

        // A non-empty ret key selects the typed parse. Without it, a non-empty msg gives code
        // 10010 with the server's text, and anything else, including null json, gives 10011.
        if (json != null && !TextUtils.isEmpty(JsonUtils.getValue(json, "ret"))) {
            T t = null;
            try {
                t = JsonUtils.fromJson(json, mType);
                LoadingDialog.cancelDialogForLoading();
                if (t.getRet() == 1) {
                    if (!TextUtils.isEmpty(t.getSessionid())) {
                        BaseInfo.tempPhpsessid = t.getSessionid();
                    }
                    onNext(t);
                } else {
                    LogReportUtils.getDefault().errorReport(url, httpRequest.params.get("do"), json);
                    onError(t.getRet(), t.getMsg(), "");
                    onErrorData(t.getRet(), t.getMsg(), url, httpRequest.mParameters);
                    onErrorJavaBean(t);
                }
            }catch (Exception e) {
                e.printStackTrace();
                // A null t means parsing or the ret read failed, which reports code 10000. Once t
                // exists, an exception thrown later, for example from onNext, is only printed.
                if (t != null) return;
                LogReportUtils.getDefault().errorReport(url, httpRequest.params.get("do"), json + "10000");
                onError(10000, "请求数据失败:" + httpRequest.params.get("do"), "");

                onErrorData(10000, "请求数据失败:" + httpRequest.params.get("do"), url, httpRequest.mParameters);
            }
        } else if (json != null && !TextUtils.isEmpty(JsonUtils.getValue(json, "msg"))) {
            LogReportUtils.getDefault().errorReport(url, httpRequest.params.get("do"), json + "10010");
            onError(10010, JsonUtils.getValue(json, "msg"), "");
        } else {
            LogReportUtils.getDefault().errorReport(url, httpRequest.params.get("do"), json + "10011");
            onError(10011, "请求数据失败:" + httpRequest.params.get("do"), "");
        }
    }

    public void onErrorData(int code, String msg, String url, String mParameters) {

    }

    public void onAfter(String json) {

    }

    public void inProgress(float progress) {


    }

    public void onFailure(int code, String msg, String requestId) {

        onError(code, msg, requestId);
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int code, String msg, String requestId);

    protected void onErrorJavaBean(T t) {

    }

}
