package com.fendatro.logreport;

import android.app.Activity;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;

public interface IReportObserver {
    /**
     * @param data msg context
     */
    void onDataBack(Activity activity, HeartCallbackWraper data);

    /**
     * just normal online open
     */
    void onJustOnline();
}
