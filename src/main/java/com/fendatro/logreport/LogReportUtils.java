/*
 * Fans SDK events out to report back ends loaded by reflection, and also posts error logs straight
 * to the server. initLogReport must run first, because it fills the shared reportSDK list once.
 * Most forwarders skip quietly while the list is null, but onReportInterval, onReportRightNow and
 * setData iterate it without a check. Each loaded adapter receives an observer that sends
 * heartbeat messages either to the real-name dialog on the UI thread or to CustomMsgBus. The
 * dialog's answer goes back to all adapters through setData. The id getters return the value from
 * the last adapter in the list.
 */
package com.fendatro.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.UserExtraData;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.sdk.account.custommsg.CustomMsgBus;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.HttpBaseResult;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class LogReportUtils {

    /**
     * Values for the "type" field of error-log posts: doPayErrorReport sends PAYERRORDATACODE and
     * onLoginErrorReport sends LOGINERRORDATACODE.
     */
    public static final String CRASHHANDLERCODE = "3" ;
    public static final String PAYERRORDATACODE = "2" ;
    public static final String LOGINERRORDATACODE = "1" ;
    private static LogReportUtils defaultInstance = null;
    /**
     * Creates the shared instance lazily; the null check is repeated inside the class lock so that
     * two threads passing the first check together still build only one instance.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if(defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }
    /**
     * Loaded back ends, in the order their class names are tried; it stays null until
     * initLogReport, and forwarders read null as "not initialised".
     */
    private ArrayList<LogReportAdapter> reportSDK = null ;
    String[] array = {"{\"ret\":1,\"msg\":\"complete\",\"info\":{\"is_sm_pop\":1,\"use_heart\":1,\"can_login\":1,\"rule\":\"NO_REAL_NAME_00\",\"sm_message\":\"23213123123123213213123213231232131321312323\",\"sm_buttons\":[\"btn_autonym\",\"btn_submit_logout\"]},\"lists\":[]}",
            "{\"ret\":1,\"msg\":\"complete\",\"info\":{\"is_sm_pop\":1,\"use_heart\":1,\"can_login\":1,\"rule\":\"NO_REAL_NAME_00\",\"sm_message\":\"\\u4eb2\\u7231\\u7684\\u73a9\\u5bb6\\uff0c\\u60a8\\u597d!\\n\\u6839\\u636e\\u56fd\\u5bb6\\u65b0\\u95fb\\u51fa\\u7248\\u7f72\\u300a\\u5173\\u4e8e\\u9632\\u6b62\\u672a\\u6210\\u5e74\\u4eba\\u6c89\\u8ff7\\u7f51\\u7edc\\u6e38\\u620f\\u7684\\u901a\\u77e5\\u300b\\u89c4\\u5b9a\\uff0c\\u60a8\\u7684\\u4f53\\u9a8c\\u65f6\\u95f4\\u5df2\\u7ecf\\u7ed3\\u675f\\uff0c\\u7ee7\\u7eed\\u6e38\\u620f\\u8bf7\\u8fdb\\u884c\\u5b9e\\u540d\\u8ba4\\u8bc1\",\"sm_buttons\":[\"btn_submit_close_dialog\"]},\"lists\":[]}"};
    private int index = 0;

    public LogReportUtils() {

    }

    public void getOrderReport(PayParams mPayParams) {
            if (reportSDK != null) {
                for (int i = 0; i < reportSDK.size(); i++) {
                    reportSDK.get(i).onGetOrderReport(mPayParams);
                }
            }
        }

    public void onEventReport(Object obj) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onEventReport(obj);
            }
        }else {
            // The String and Objects overloads log when uninitialised; the other forwarders skip
            // silently.
            Log.e("onEventReport() reportSDK is null");
        }
    }

    public  void errorReport(String url, final String doIs, final String errorMsg) {
        // Stops early when the failing request was the error-log endpoint itself, so a failed
        // error post does not start another post to the same endpoint; url must be non-null or
        // equals throws.
        if(url.equals(BaseService.getURL_ERRORLOG())){
            return ;
        }
        HttpUtils.getInstance().postERRORLOG_URL()
                .addParams("url", url)
                .addParams("content", errorMsg)
                .addParams("control", doIs)
                .addParams("uname", SDK.getInstance().getUser()!=null&&!TextUtils.isEmpty(SDK.getInstance().getUser().getUsername()) ? SDK.getInstance().getUser().getUsername() : "")
                .addParams("uid", SDK.getInstance().getUser()!=null&&!TextUtils.isEmpty(SDK.getInstance().getUser().getUserID()) ? SDK.getInstance().getUser().getUserID() : "")
                .build()
                .execute(new Callback<HttpBaseResult>(HttpBaseResult.class) {
                    // Failures of the error post itself are ignored.
                    @Override
                    protected void onError(int ret,String msg, String requestId) {
                    }

                    @Override
                    protected void onNext(HttpBaseResult result) {
                        Log.e("错误上报成功:\ndo = " + doIs + "\nurl : " + url + "\n返回的json ：" +errorMsg );
                    }
                });
    }

    public  void initLogReport(Context context) {
        initLogReportSDK(context);
    }


    private void initLogReportSDK(Context context) {
        // Candidate implementations, tried in order; each must extend LogReportAdapter and have a
        // public no-argument constructor for newInstance.
        final String[] refelectarrays = {"com.fendatro.logreport.heartbeat.LogReportSDK","com.fendatro.logreport.sdk.LogReportSDK"};
        // Keeps the first list when initLogReport is called again, so adapters are never built or
        // initialised twice.
        if (reportSDK == null) {
            reportSDK = new ArrayList<>();
            for (int i = 0; i < refelectarrays.length; i++) {
                try {
                    Class<?> logReportSDK = Class.forName(refelectarrays[i]);
                    LogReportAdapter logReportAdapter = (LogReportAdapter) logReportSDK.newInstance();
                    Log.i("logReportSDK is " + logReportSDK.getName());
                    // The adapter is added before initLogReport runs, so if that call throws, the
                    // adapter stays in the list without an observer and the catch only logs it.
                    reportSDK.add(logReportAdapter);
                    logReportAdapter.initLogReport(context);
                    setLogReportCallback(logReportAdapter);

                } catch (Exception e) {
                    // A class that is absent or cannot be built is logged and skipped; if both
                    // fail, the list is empty and every forwarder loops zero times.
                    Log.i(e.getMessage() + "\n"+"此为反射心跳或数据上报控件,反射失败属于逻辑业务,无需关注");
                }
            }
        }
    }
    private void setLogReportCallback(LogReportAdapter logReportAdapter) {
        logReportAdapter.setDataCallback(new IReportObserver() {
            @Override
            public void onDataBack(final Activity activity, final HeartCallbackWraper wraper) {
                // Messages with empty data or type are dropped.
                if(!TextUtils.isEmpty(wraper.getData()) && !TextUtils.isEmpty(wraper.getType())) {

                    // The "main" path handles only type "fcm" and any other thread handles only
                    // "custom_msg"; for example, a "custom_msg" wrapper marked "main" does
                    // nothing.
                    if(wraper.getThreadName() != null && wraper.getThreadName().equals("main")) {
                        Log.i("msg from fcm heartbeat");
                        // Switches to the UI thread of the SDK's current Activity before showing
                        // the dialog, while the dialog itself is given the Activity passed with
                        // the message.
                        SDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if(wraper.getType().equals("fcm")){
                                    boolean isContinue= AuthenticationNoticeDialogn.openFCM(activity, wraper.getData());
                                    Map<String,Object>  map = new HashMap<>() ;
                                    // For example, openFCM returning true sends {"use_heart": 1}
                                    // to every adapter through setData.
                                    map.put("use_heart",isContinue?1:0);
                                    setData(map);
                                }
                            }
                        });
                    }else {
                        if(wraper.getType().equals("custom_msg")){
                            Log.i("msg from custom heartbeat");
                            CustomMsgBus.build().invoke(wraper);
                        }
                    }
                }
            }

            @Override
            public void onJustOnline() {
                // reportSDK is read when the callback fires, not when it is registered, so
                // adapters added later are matched too; only the class with the second reflected
                // name receives onLine.
                for (LogReportAdapter mediaLogReportSDK : reportSDK) {
                    if (mediaLogReportSDK.getClass().getName().equals("com.fendatro.logreport.sdk.LogReportSDK")) {
                        mediaLogReportSDK.onLine();
                    }
                }
            }
        });
    }
    /**
     * No null check here or in the next two methods: calling any of them before initLogReport
     * throws NullPointerException.
     */
    public void onReportInterval(String eventCode,Object... msg){
        for(LogReportAdapter adapter:reportSDK){
            adapter.onReportInterval(eventCode,msg);
        }
    }
    public void onReportRightNow(String eventCode,Object... msg){
        for(LogReportAdapter adapter:reportSDK){
            adapter.onReportRightNow(eventCode,msg);
        }
    }
    public void setData(Map<String, Object> map) {
        for(LogReportAdapter adapter:reportSDK){
            adapter.setData(map);
        }
    }

    public  void onCreateReport(Context ctx) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onCreateReport(ctx);
            }
        }
    }

    public void onLogoutReport() {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onLogoutReport();
            }
        }
    }

    public  void onResumeReport(Activity ctx) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onResumeReport(ctx);
            }
        }
    }

    public  void onPauseReport(Activity ctx) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onPauseReport(ctx);
            }
        }
    }

    /**
     * Forwards to onRegisterReport; it logs when uninitialised, while onRegisterErrorReport skips
     * silently.
     */
    public  void onRegisterSuccReport(Activity activity , String... about) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onRegisterReport(activity, about);
            }
        }else {
            Log.e("reportSDK is null");
        }
    }

    public  void onRegisterErrorReport(int code,String msg,String... about) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onRegisterErrorReport(code,msg,about);
            }
        }
    }

    public  void onRetainReport(Context ctx) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onRetainReport(ctx);
            }
        }
    }


    public  void onLoginReport(LoginReturn loginReturn) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onLoginReport(loginReturn);
            }
        }
    }

    public  void onPayReport(PayParams payParams,String payChannel,boolean is_success) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onPayReport(payParams,payChannel,is_success);
            }
        }
    }
    /**
     * Uses onPayEmulatedReport, which only LogReportAdapter declares, so back ends that do not
     * override it do nothing.
     */
    public  void onPayReportEmulate(PayParams payParams,String payChannel,boolean is_success) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onPayEmulatedReport(payParams,payChannel,is_success);
            }
        }
    }

    /**
     * Overload for a java.util.Objects argument; each adapter receives it through
     * onEventReport(Object).
     */
    public  void onEventReport(Objects objects) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onEventReport(objects);
            }
        }else {
            Log.e("reportSDK is null");
        }
    }

    public  void onNewIntentReport(Intent intent) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onNewIntentReport(intent);
            }
        }
    }

    public  void onStopReport(Activity activity) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onStopReport(activity);
            }
        }

    }

    public  void onDestroyReport(Activity activity) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onDestroyReport(activity);
            }
        }
    }

    public  void onRestartReport(Activity activity) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onRestartReport(activity);
            }
        }
    }

    public  void onRequestPermissionResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onRequestPermissionResultReport(requestCode,permissions,grantResults);
            }
        }
    }

    public  void onConfigurationChangedReport(Configuration newConfig) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onConfigurationChangedReport(newConfig);
            }
        }
    }

    public  void onSaveInstanceStateReport(Bundle outState) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onSaveInstanceStateReport(outState);
            }
        }
    }

    /**
     * Sends a pay error without a callback, so its result is never seen; url and parameters are
     * joined by "?", so "/pay" and "a=1" give "/pay?a=1", and error_time is milliseconds since the
     * epoch as text.
     */
    public void doPayErrorReport(String msg, String url, String mParameters) {
        HttpUtils.getInstance().postERRORLOG_URL()
                .addParams("msg", msg)
                .addParams("url", url+"?"+mParameters)
                .addParams("type", PAYERRORDATACODE)
                .addParams("error_time",""+System.currentTimeMillis())
                .build()
                .execute();
    }

    /**
     * Same request shape as doPayErrorReport, but with type LOGINERRORDATACODE.
     */
    public void onLoginErrorReport(String msg, String url, String mParameters) {
        HttpUtils.getInstance().postERRORLOG_URL()
                .addParams("msg", msg)
                .addParams("url", url+"?"+mParameters)
                .addParams("type", LOGINERRORDATACODE)
                .addParams("error_time",""+System.currentTimeMillis())
                .build()
                .execute();
    }

    public void onExitResult() {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).onExitResult();
            }
        }
    }

    public void submitExtendData(Activity act, UserExtraData userExtraData) {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).submitExtendData(act,userExtraData);
            }
        }
    }

    /**
     * Forwards to each adapter's retSetUrl.
     */
    public void reSetUrl() {
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                reportSDK.get(i).retSetUrl();
            }
        }
    }

    /**
     * Each adapter overwrites the result, so the last one wins: adapters returning "x" then null
     * give null. An empty string comes back only when the list is null or empty.
     */
    public String getAd_id() {
        String ad_id = "" ;
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
                ad_id = reportSDK.get(i).getAd_ID();
            }
        }
        return ad_id ;
    }

    /**
     * Same last-adapter-wins rule as getAd_id, applied to getMedia_app_id.
     */
    public String getMedia_id() {
        String media_id = "" ;
        if(reportSDK != null) {
            for(int i  = 0 ; i < reportSDK.size() ;i ++) {
               media_id = reportSDK.get(i).getMedia_app_id();
            }
        }
        return media_id;
    }
}
