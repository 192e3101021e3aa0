/*
 * Connects the host SDK's report lifecycle to the Reporter heartbeat library. initLogReport must
 * run first: it builds a ReportAssemble with the heartbeat, custom-data and app-info endpoints and
 * initialises Reporter. onCreateReport then registers the game params, the OAID and a bus
 * observer, once per instance, and that observer hands each arrived result to the IReportObserver
 * given through setDataCallback. Login starts online, just-online and custom-message reporting;
 * logout stops online and custom-message reporting. setData adjusts the switches and intervals
 * held by the TaskMaker's ReportAssemble from server-supplied values.
 */
package com.fendatro.logreport.heartbeat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fendatro.PayParams;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.logreport.IReportObserver;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.reporter.ReportAssemble;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.util.UrlConfig;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LogReportSDK extends LogReportAdapter
{
    boolean isOnCreate; //本次初始化生命周期内，只执行一次oncreate
    /**
     * Set by onLoginReport and cleared by onLogoutReport, so a second login without a logout, or a
     * logout without a login, is only logged and ignored.
     */
    private boolean isLogin;
    /**
     * Dereferenced by the bus observer without a null check, so setDataCallback must be called
     * before any heartbeat data or online event arrives.
     */
    IReportObserver iReportObserver;

    @Override
    public void initLogReport(Context mContext)
    {
        // The cast requires the Application context here, whereas onCreateReport casts its context
        // to Activity.
        com.fendatro.reporter.util.Logger.init(((Application)mContext));
        com.fendatro.reporter.util.Logger.i("Reporter init begin");
        // The URL config gets an empty first URL, then the heartbeat, custom-data and app-info
        // endpoints built from the service domains; retSetUrl rebuilds the same four.
        ReportAssemble reportAssemble = new ReportAssemble.Builder()
                .setDebug(true)
                .skipMemoryCache(true)
                .setUrlConfig(UrlConfig.createUriConfig("", BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/heart", BaseService.COMMON_DOMAIN_FACE + "/api/index.php?c=Custom&a=getCustomData", BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/up_log/info"))
                .build();
        Reporter.init(mContext, reportAssemble, new TaskMaker.InitCallback() {
            @Override
            public void onSuccess() {
                com.fendatro.reporter.util.Logger.i("Reporter init success");
            }
        });
        com.fendatro.reporter.util.Logger.i("Reporter init end");
    }

    @Override
    public void onCreateReport(final Context mContext)
    {
        if (!isOnCreate) {
            isOnCreate = true;
            Reporter.setGameParam(new GameParam());
            Reporter.setOaid(BaseInfo.gOAId);
            Reporter.addBusObserver(new com.fendatro.reporter.observer.IReportObserver() {
                @Override
                public void onDataArrived(HeartCallbackWraper result) {
                    Log.i("onDataArrived result is " + result.getData());
                    // A new wrapper is filled with the data, thread name and type, and that copy
                    // is what reaches the host observer.
                    HeartCallbackWraper heartCallbackWraper = new HeartCallbackWraper();
                    heartCallbackWraper.setData(result.getData());
                    heartCallbackWraper.setThreadName(result.getThreadName());
                    heartCallbackWraper.setType(result.getType());
                    // The context captured in onCreateReport is cast to Activity, so
                    // onCreateReport must receive an Activity for delivery to succeed.
                    iReportObserver.onDataBack(((Activity) mContext), heartCallbackWraper);
                }

                @Override
                public void onJustOnline() {
                    iReportObserver.onJustOnline();
                }
            });
        }
    }

    @Override
    public void setDataCallback(IReportObserver iReportObserver) {
        this.iReportObserver = iReportObserver;
    }

    @Override
    public void onRegisterReport(Activity mContext, String... uname)
    {

    }

    @Override
    public void onLoginReport(LoginReturn userInfo)
    {
        com.fendatro.reporter.util.Logger.i("onLoginReport");
        if (isLogin) {
            com.fendatro.reporter.util.Logger.i(new Exception("has already invoke onLoginReport,can't do it again").toString());
            return;
        }
        isLogin = true;


        // FCM is only set when that field is present; the empty-string prefix turns the login
        // value into a String.
        if(userInfo.getInfo().getYs_wz_0001() != null) {
            Reporter.setFcm("" + userInfo.getInfo().getYs_wz_0001().getLogin());
        }
        Reporter.setUserUniqueId(userInfo.getInfo().getUid(),userInfo.getInfo().getUname());
        // These calls run in this order after the user id is set, so every online report carries
        // the uid and uname.
        Reporter.justOnLine();
        Reporter.onLine();
        Reporter.customMsgOnline();
        // App info is reported only when the flag is exactly "1"; null, empty or any other value
        // skips it.
        if(!TextUtils.isEmpty(BaseInfo.use_check_info) && BaseInfo.use_check_info.equals("1")){
            Reporter.onAppInfo();
        }
    }

    @Override
    public void onPayReport(PayParams twPayParams,String payChannel,boolean isSuc) {

    }

    @Override
    public void onGetOrderReport(PayParams mPayParams)
    {

    }

    @Override
    public void onRegisterErrorReport(int code, String msg, String... about)
    {

    }

    @Override
    public void onLogoutReport()
    {
        if (!isLogin) {
            com.fendatro.reporter.util.Logger.i(new Exception("has already invoke onLogoutReport,can't do it again").toString());
            return;
        }
        isLogin = false;

        Reporter.offLine();
        Reporter.offCustomMsgLine();
    }

    @Override
    public void onResumeReport(Activity mContext)
    {

    }

    @Override
    public void setDataObeject(Object object) {

    }

    @Override
    public void setData(Map<String, Object> map) {

        // A null map leaves every setting unchanged, and so does any key that is missing.
        if(null == map) return;

        // Each int-cast key must hold a boxed Integer for the cast to succeed. A heart_time of 0
        // keeps the current session time; for example, 30 seconds becomes 30000 ms.
        if(null != map.get("heart_time")) {
            int heart_time = (int) map.get("heart_time");
            Log.i("heart_time is " + heart_time);
            if(heart_time != 0) {
                TaskMaker.getInstance().getReportAssemble().setSessionTime(TimeUnit.SECONDS.toMillis(heart_time));
            }
        }

        if(null != map.get("use_heart")) {
            int use_heart = (int) map.get("use_heart");
            Log.i("use_heart is " + use_heart);
            // Only 1 and 0 change the heartbeat switch; any other value leaves it as it was.
            if(use_heart == 1) {
                TaskMaker.getInstance().getReportAssemble().setUseheart(true);
            }else if(use_heart == 0) {
                TaskMaker.getInstance().getReportAssemble().setUseheart(false);
            }
        }

        if(null != map.get("heart_message_status")) {
            int heart_message_status = (int) map.get("heart_message_status");
            Log.i("heart_message_status is " + heart_message_status);

            // Unlike use_heart, any value other than 1 turns message reporting off.
            if(heart_message_status == 1) {
                TaskMaker.getInstance().getReportAssemble().setUseMsg(true);
            }else {
                TaskMaker.getInstance().getReportAssemble().setUseMsg(false);
            }
        }

        if(null != map.get("heart_custom_status")) {
            int heart_custom_status = (int) map.get("heart_custom_status");
            Log.i("heart_custom_status is " + heart_custom_status);

            if(heart_custom_status == 1) {
                TaskMaker.getInstance().getReportAssemble().setUseCustom(true);
            }else {
                TaskMaker.getInstance().getReportAssemble().setUseCustom(false);
            }
        }

        if(null != map.get("customMsg_heart_time")) {
            // This key and appsInfo_time are cast to long and must hold a boxed Long. A value of 0
            // keeps the current interval; for example, 60 seconds becomes 60000 ms.
            long customMsg_heart_time = (long) map.get("customMsg_heart_time");
            Log.i("customMsg_heart_time is " + customMsg_heart_time);

            if(customMsg_heart_time != 0) {
                TaskMaker.getInstance().getReportAssemble().setCustomerAndMsgCenterTime(TimeUnit.SECONDS.toMillis(customMsg_heart_time));
            }
        }

        if(null != map.get("appsInfo_time")) {
            long appsInfo_time = (long) map.get("appsInfo_time");
            Log.i("appsInfo_time is " + appsInfo_time);

            // Passed on as given, without the seconds-to-milliseconds conversion used above, and
            // only when it is positive.
            if(appsInfo_time > 0) {
                TaskMaker.getInstance().getReportAssemble().setAppsInfoInternalTime(appsInfo_time);
            }
        }
    }

    @Override
    public void retSetUrl() {
        Reporter.reSetUrl(UrlConfig.createUriConfig("", BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/heart",BaseService.COMMON_DOMAIN_FACE + "/api/index.php?c=Custom&a=getCustomData",BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/up_log/info"));

    }

    @Override
    public void onReportInterval(String name,Object... params) {
        Reporter.reportInterval(name, params);
    }

    @Override
    public void onReportRightNow(String name,Object... params) {
        Reporter.reportRightNow(name, params);
    }
}
