/*
 * Gives most report callbacks of LogReportBuild an empty body, and adds an onPayEmulatedReport
 * hook, so a concrete reporter overrides only the events it handles. It leaves initLogReport,
 * onRegisterReport, onRegisterErrorReport, onLoginReport, onResumeReport, onPayReport and
 * onGetOrderReport abstract, so each subclass must still implement those seven.
 */
package com.fendatro.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;

import java.util.Map;

/**
 * describe:support diff report sdk Adapter
 * **/
public abstract class LogReportAdapter extends LogReportBuild{
    @Override
    public void onCreateReport(Context ctx) {

    }

    @Override
    public void onPauseReport(Activity activity) {

    }

    @Override
    public void onLogoutReport() {

    }

    @Override
    public void onRetainReport(Context context) {

    }

    @Override
    public void onEventReport(Object object) {

    }

    @Override
    protected void onNewIntentReport(Intent intent) {

    }

    @Override
    protected void onStopReport(Activity activity) {

    }

    @Override
    protected void onDestroyReport(Activity activity) {

    }

    @Override
    protected void onRestartReport(Activity activity) {

    }

    @Override
    public void onRequestPermissionResultReport(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onExitResult() {

    }

    @Override
    public void submitExtendData(Activity act, UserExtraData userExtraData) {

    }

    /**
     * Declared here rather than in LogReportBuild; LogReportUtils can call it because its list is
     * typed as LogReportAdapter.
     */
    public void onPayEmulatedReport(PayParams twPayParams, String payChannel, boolean isSuccess) {

    }

    @Override
    public void retSetUrl() {

    }

    /**
     * The default drops the observer, so a subclass that wants to raise onDataBack or onJustOnline
     * must override this and keep the reference.
     */
    @Override
    public void setDataCallback(IReportObserver reportObserver) {
    }

    @Override
    public void setDataObeject(Object obeject) {
    }

    @Override
    public void setData(Map<String, Object> datas) {
    }

    @Override
    public void onReportInterval(String action, Object... msg) {

    }

    @Override
    public void onReportRightNow(String action, Object... msg) {
    }

    @Override
    public String getAd_ID() {
        // This null can reach callers through LogReportUtils.getAd_id when this adapter is last in
        // the list.
        return null;
    }

    @Override
    public String getMedia_app_id() {
        return null ;
    }

    @Override
    public void onLine() {

    }
}
