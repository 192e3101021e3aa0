package com.fendatro.sdk.utils;

import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.service.BaseService;

/**
 * 请求入口：每个 postXXX 是已设好对应接口地址（见 BaseService）的表单构建器
 */
public class HttpUtils {

    private static volatile HttpUtils instance;

    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 不带地址，调用方自己 url(...)
     */
    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public PostFormBuilder postBASE_URL() {
        return post().url(BaseService.getURL_BASE());
    }

    public PostFormBuilder postLOGIN_URL() {
        return post().url(BaseService.getURL_LOGIN());
    }

    public PostFormBuilder postPay_URL() {
        return post().url(BaseService.getURL_Pay());
    }

    public PostFormBuilder postPayChange_URL() {
        return post().url(BaseService.getURL_PayChange());
    }

    public PostFormBuilder postREPORT_URL() {
        return post().url(BaseService.getURL_REPORT());
    }

    public PostFormBuilder postJH_URL() {
        return post().url(BaseService.getURL_JH());
    }

    public PostFormBuilder postEMULATOR_URL() {
        return post().url(BaseService.getURL_EMULATOR());
    }

    public PostFormBuilder postERRORLOG_URL() {
        return post().url(BaseService.getURL_ERRORLOG());
    }

    public PostFormBuilder postTHIRD_LOGIN_URL() {
        return post().url(BaseService.getURL_THIRD_LOGIN());
    }

    public PostFormBuilder postSDK_UP_DATA_TOUTIAO_URL() {
        return post().url(BaseService.getURL_SDK_UP_DATA_TOUTIAO());
    }

    public PostFormBuilder postTOUTIAOREPORT_SUC_URL() {
        return post().url(BaseService.getURL_TOUTIAOREPORT_SUC());
    }

    /**
     * 心跳地址由上报模块给出
     */
    public PostFormBuilder postHEART_URL(String url) {
        return post().url(url);
    }
}
