package com.fendatro.advert.common;

import android.app.Application;
import android.content.Context;

import com.fendatro.SDK;
import com.fendatro.sdk.net.status.BaseInfo;

/**
 * 广告模块的全局上下文：取 SDK 保存的 Application，没有时取初始化时的 Activity 的 ApplicationContext
 */
public class ContextHolder {

    public static Context getContext() {
        Application application = SDK.getInstance().getApplication();
        if (application != null) {
            return application;
        }
        if (BaseInfo.gContext != null) {
            return BaseInfo.gContext.getApplicationContext();
        }
        return null;
    }
}
