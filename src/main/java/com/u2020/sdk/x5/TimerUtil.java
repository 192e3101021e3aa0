package com.u2020.sdk.x5;

import android.os.Handler;

public class TimerUtil {
    private Handler handler;

    /**
     * @param task
     * @param delay 毫秒
     */
    public void startTimer(Runnable task, long delay) {
        if (task == null) {
            return;
        }

        if (delay <= 0) {
            return;
        }

        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(task, delay);
    }
}
