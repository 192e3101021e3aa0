package com.u2020.sdk.x5;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.u2020.sdk.x5.cache.utils.Logger;

import java.util.HashMap;

/**
 * Runs X5 core setup once per process; the state is static, so it is shared by every instance.
 */
public class X5Init {

    /**
     * Set once by whichever comes first, the timeout or onViewInitFinished; loaded keeps the X5
     * result.
     */
    private static volatile boolean initialized;
    private static volatile boolean loaded;
    private Context context;
    private long initTimeout = 0;

    public X5Init(X5InitBuilder x5InitBuilder) {
        this.context = x5InitBuilder.context;
        this.initTimeout = x5InitBuilder.initTimeout;
    }

    private void registerTbsListener(X5InitListener initListener) {
        QbSdk.setTbsListener(new TbsListener() {
            private boolean installFinished = false;
            private int downloadProgress = 0;
            public boolean notified = false;
            @Override
            public void onDownloadFinish(int i) {
                Logger.i("X5 core download onDownloadFinish i = " + i);
                downloadProgress = 100;
            }

            @Override
            public void onDownloadProgress(int progress) {
                Logger.i("X5 core download onDownloadProgress is " + progress);
                if (!notified && installFinished) {
                }
            }

            @Override
            public void onInstallFinish(int i) {
                Logger.i("X5 core download onInstallFinish");
                installFinished = true;
                // notified makes onX5CoreInstalled fire at most once, and only if onDownloadFinish
                // ran before the install finished.
                if (!notified) {
                    notified = true;
                    if (downloadProgress == 100 && initListener != null) {
                        initListener.onX5CoreInstalled();
                    }
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean setInitialized(boolean init) {
        initialized = init;
        return init;
    }

    public void init(X5InitListener listener) {
        // Later calls answer straight from the stored state; after a timeout loaded stays false,
        // so they report failure.
        if (initialized) {
            if (listener != null) {
                if (loaded) {
                    listener.onInitSuccess();
                } else {
                    listener.onInitFail();
                }
            }
            return;
        }
        if (listener != null) {
            Logger.i("x5內核初始化开始");
            listener.onInitStart();
        }

        //定时器
        TimerUtil timerUtil = new TimerUtil();
        timerUtil.startTimer(() -> {
            if (!X5Init.isInitialized()) {
                // Whichever path sets initialized first wins. An X5 success that arrives after the
                // timeout is ignored and never reported.
                X5Init.setInitialized(true);
                if (listener != null) {
                    Logger.i("X5初始化超时,调用原生webview");
                    listener.onInitFail();
                }
            }
        }, initTimeout);

        //设置缓存
        WebViewCacheConfig.init(context);

        //允许非wifi下载内核
        QbSdk.setDownloadWithoutWifi(true);

        //注册TbsListener
        registerTbsListener(listener);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.i("X5 QbSdk onCoreInitFinished");
            }

            /**
             * x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
             *
             * @param x5Loaded
             */
            @Override
            public void onViewInitFinished(boolean x5Loaded) {
                Logger.i(" onViewInitFinished is " + x5Loaded + " " +
                    " x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核");
                if (!X5Init.isInitialized()) {
                    X5Init.setInitialized(true);
                    loaded = x5Loaded;
                    if (x5Loaded) {
                        if (listener != null) {
                            Logger.i("x5內核初始化成功");
                            listener.onInitSuccess();
                        }
                    } else {
                        if (listener != null) {
                            Logger.i("x5內核初始化不成功, x5内部自动切换到原生webview");
                            listener.onInitFail();
                        }
                    }
                }
            }
        };


        //x5内核允许使用 SpeedyClassLoader 进行优化加速
        HashMap<String, Object> map = new HashMap<>();
        // These settings are applied before initX5Environment so the core load picks them up.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        //初始化x5环境
        QbSdk.initX5Environment(context.getApplicationContext(), cb);
    }

}
