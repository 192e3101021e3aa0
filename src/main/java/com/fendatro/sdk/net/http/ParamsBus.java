package com.fendatro.sdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * 构建器交给请求的全部内容
 */
public class ParamsBus {
    private String url;
    private Activity mActivity;
    private Object tag;
    private String requestId;
    private Map<String, String> params;
    private Map<String, String> headers;
    private String connectType;
    private boolean isCrashCallback;
    private boolean showprogressDia;
    private String diaMsg;
    private String mParameters;
    private ASEUtil.EncryptBus encryptBus;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public void setIsCrashCallback(boolean isCrashCallback) {
        this.isCrashCallback = isCrashCallback;
    }

    public boolean isShowprogressDia() {
        return showprogressDia;
    }

    public void setShowprogressDia(boolean showprogressDia) {
        this.showprogressDia = showprogressDia;
    }

    public String getDiaMsg() {
        return diaMsg;
    }

    public void setDiaMsg(String diaMsg) {
        this.diaMsg = diaMsg;
    }

    public String getmParameters() {
        return mParameters;
    }

    public void setmParameters(String mParameters) {
        this.mParameters = mParameters;
    }

    public ASEUtil.EncryptBus getEncryptBus() {
        return encryptBus;
    }

    public void setEncryptBus(ASEUtil.EncryptBus encryptBus) {
        this.encryptBus = encryptBus;
    }
}
