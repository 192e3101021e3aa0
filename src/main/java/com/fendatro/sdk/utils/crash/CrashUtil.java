/*
 * Lazily created singleton over ZDCrash: init builds a logging-enabled config and hands it over
 * with the application, and the other methods forward straight to ZDCrash.
 */
package com.fendatro.sdk.utils.crash;

import android.app.Application;

import com.zeda.crash.CrashConfig;
import com.zeda.crash.ZDCrash;

public class CrashUtil {

    private static CrashUtil mInstance;

    public static CrashUtil getInstance(){
        if (mInstance == null){
            mInstance = new CrashUtil();
        }
        return mInstance;
    }

    public void init(Application context){
        CrashConfig config = (new CrashConfig.Builder()).showLog(true) // 显示log
                .setPlatform(3) // 设置平台
                .setSdkVersion("1.7.1")
                .build();

        ZDCrash.getInstance().init(context, config);
    }

    public void report(){
        ZDCrash.getInstance().reportCrash();
    }

    /**
     * Passes the OAID to ZDCrash unchanged; nothing here checks it for null or empty.
     */
    public void setOaid(String oaid) {
        ZDCrash.getInstance().setOaid(oaid);
    }
}
