package com.fendatro.oaid;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fendatro.sdk.utils.MDIDHelper;

/**
 * 获取OAID(通过MDIDHelper)。
 * 结果在主线程回调且只回调一次；取不到、出错或超时都回调空字符串。
 */
public class OaidUtil {

    //MDIDHelper自身2秒超时，这里再兜底
    private static final long TIMEOUT = 3000L;

    private final OaidUtilListneer listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean isDone;

    public OaidUtil(OaidUtilListneer listener) {
        this.listener = listener;
    }

    public void getOaid(Activity activity) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                done("");
            }
        }, TIMEOUT);
        try {
            new MDIDHelper(activity.getApplicationContext(), new MDIDHelper.MDIDCallBack() {
                @Override
                public void MDIDValid(final String oaid, String vaid, String aaid) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            done(oaid);
                        }
                    });
                }
            }).start();
        } catch (Throwable e) {
            e.printStackTrace();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    done("");
                }
            });
        }
    }

    //只在主线程调用
    private void done(String oaid) {
        if (isDone) {
            return;
        }
        isDone = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.done(oaid == null ? "" : oaid);
        }
    }

    public interface OaidUtilListneer {
        void done(String oaid);
    }
}
