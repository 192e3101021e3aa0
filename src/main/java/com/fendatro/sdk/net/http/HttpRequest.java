package com.fendatro.sdk.net.http;

import java.util.Map;

/**
 * 一次请求：地址、方法、参数和请求体；随响应交给 Callback.onAfter
 */
public abstract class HttpRequest {
    protected final ParamsBus paramsBus;
    protected String method;
    /** 不为 null 且成功时，返回内容是 {"user_info":"<密文>"} */
    ASEUtil.EncryptBus encryptBus;
    Map<String, String> params;
    /** 未编码的参数串（加密时为 special_info=<密文>），用于错误上报 */
    String mParameters;

    protected HttpRequest(ParamsBus paramsBus) {
        this.paramsBus = paramsBus;
        this.encryptBus = paramsBus.getEncryptBus();
        this.params = paramsBus.getParams();
        this.mParameters = paramsBus.getmParameters();
    }

    public HttpRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * 实际发送的请求体
     */
    protected abstract String getBody();
}
