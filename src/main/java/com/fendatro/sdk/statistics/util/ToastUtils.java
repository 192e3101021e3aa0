package com.fendatro.sdk.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.fendatro.SDK;
import com.fendatro.sdk.net.status.BaseInfo;

public class ToastUtils {

    /**
     * 显示短toast，非主线程调用时转到主线程
     */
    public static void toastShow(Context context, final String msg) {
        if (context == null) {
            context = BaseInfo.gContext != null ? BaseInfo.gContext : SDK.getInstance().application;
        }
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
