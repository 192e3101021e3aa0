package com.fendatro.sdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * 请求构建器基类（PostFormBuilder 实现）
 */
public abstract class HttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected boolean isEncrypt;
    protected String requestId;
    protected String connectType;
    protected Activity mActivity;
    protected boolean isCrashCallback;
    protected boolean isShowprogressDia;

    public abstract HttpRequestBuilder url(String url);

    public abstract HttpRequestBuilder addMapParams(Map<String, String> mapParams);

    public abstract HttpRequestBuilder tag(Object tag);

    public abstract HttpRequestBuilder params(Map<String, String> params);

    public abstract HttpRequestBuilder addDo(String methodName);

    public abstract HttpRequestBuilder addParmas(Map<String, String> map);

    public abstract HttpRequestBuilder addParams(String key, String val);

    public abstract HttpRequestBuilder headers(Map<String, String> headers);

    public abstract HttpRequestBuilder addHeader(String key, String val);

    public abstract HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia);

    public abstract HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia, String msg);

    public abstract RequestCall build();
}
