/*
 * Declares what a report back end must handle: setup, account events (register, login, logout),
 * payment and order events, Activity lifecycle and result callbacks, generic events and timed or
 * immediate action reports, and getters for ad and media ids. LogReportUtils keeps implementations
 * in a list and forwards each of its calls to every loaded one in list order. initLogReport runs
 * once per instance right after reflective construction, and setDataCallback then hands the
 * instance an observer.
 */
package com.fendatro.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.model.LoginReturn;

import java.util.Map;

/**
 * describe:support diff report sdk Build
 * **/
public abstract class LogReportBuild {



    /**
     * Called by LogReportUtils right after the instance is built, before any other report call
     * reaches it.
     */
    public abstract void initLogReport(Context context);


    /**
     * 注册上报
     */
    public abstract void onRegisterReport(Activity activity, String... about);

    /**
     * 注册失败上报
     */
    public abstract void onRegisterErrorReport(int code, String msg, String... about);

    /**
     *
     * loginreport
     */
    public abstract void onLoginReport(LoginReturn loginReturn);

    /***
     * just retain report stuff
     * @param context
     */
    public abstract void onRetainReport(Context context);


    public abstract void onCreateReport(Context ctx);

    public abstract void onResumeReport(Activity ctx);

    public abstract void onPauseReport(Activity ctx);

    public abstract void onLogoutReport();

    public abstract void onPayReport(PayParams twPayParams, String payChannel, boolean isSuccess);

    public abstract void onEventReport(Object object);

    /**
     * Protected, yet still callable by LogReportUtils because both classes are in the same
     * package.
     */
    protected abstract void onNewIntentReport(Intent intent);


    protected abstract void onStopReport(Activity activity);


    protected abstract void onDestroyReport(Activity activity);


    public abstract void onRequestPermissionResultReport(int requestCode, String[] permissions, int[] grantResults);

    protected abstract void onRestartReport(Activity activity);

    public abstract void onConfigurationChangedReport(Configuration newConfig);

    public abstract void onSaveInstanceStateReport(Bundle outState);

    public abstract void onActivityResultReport(int requestCode, int resultCode, Intent data);

    public abstract void onExitResult();

    public abstract void submitExtendData(Activity act, UserExtraData userExtraData);

    /**
     * Reached through LogReportUtils.getOrderReport.
     */
    public abstract void onGetOrderReport(PayParams twPayParams);


    public abstract void retSetUrl();

    /***
     * @param reportObserver callback
     */
    public abstract void setDataCallback(IReportObserver reportObserver);


    /**
     * LogReportUtils passes a one-entry map with key "use_heart" set to 1 or 0 after the heartbeat
     * dialog closes.
     */
    public abstract void setData(Map<String, Object> datas);


    public abstract void setDataObeject(Object obeject);

    /***
     * @param action mainly report action
     */
    public abstract void onReportInterval(String action, Object... msg);

    /***
     * @param action mainly report action
     */
    public abstract void onReportRightNow(String action, Object... msg);

    /**
     * get advert id
     **/
    public abstract String getAd_ID();

    /**
     * get media app id
     **/
    public abstract String getMedia_app_id();


    /**
     * Triggered only through the observer's onJustOnline, and only for the adapter whose class
     * name matches there.
     */
    public abstract void onLine();
}
