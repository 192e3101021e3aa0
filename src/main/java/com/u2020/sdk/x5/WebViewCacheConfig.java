package com.u2020.sdk.x5;

import android.content.Context;
import android.os.Build;

import com.u2020.sdk.x5.cache.WebViewCacheInterceptorInst;
import com.u2020.sdk.x5.cache.utils.Logger;
import com.u2020.sdk.x5.core.config.CacheConfig;
import com.u2020.sdk.x5.core.config.CachePolicy;
import com.u2020.sdk.x5.core.utils.CacheManager;

import java.io.File;

public class WebViewCacheConfig {

    public static long CACHE_SIZE = 1024 * 1024 * 1000;


    public static void init(Context context) {
        new Thread(() -> {
            CacheConfig.Builder builder = new CacheConfig.Builder(context);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                builder.setCachePolicy(CachePolicy.NORMAL);
            } else {
                builder.setCachePolicy(CachePolicy.FORCE);
            }

            builder.setCacheDir(new File(context.getExternalFilesDir(null), "gameCache"))
                .setCacheSize(CACHE_SIZE)
                .setConnectTimeoutSecond(20L)
                .setReadTimeoutSecond(20L)
                .setDebug(true);

            builder.setAssetsDir("static");

            WebViewCacheInterceptorInst.getInstance().init(builder);
            CacheManager.getInstance().init(context);
            CacheManager.getInstance().setAssetsDir("static");
            Logger.i("cache初始化完成");
        }).start();
    }


}
