/*
 * Runs one background looper thread that turns int-coded messages into Runnable tasks for a shared
 * executor, so network work never runs on the looper itself. Callers post through deliverMessage
 * or deliverMessageDelay. Both drop every message until the task maker reports it is initialized,
 * and both first remove any queued push message. Heartbeat, customer/notice polling, just-online
 * and keep-alive each schedule their own next message after they run. The matching offline
 * messages cancel the heartbeat and polling chains. The heartbeat token and its start time live in
 * fields that are written only while a message is being handled.
 */
package com.fendatro.reporter.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;

import com.fendatro.reporter.ReportActionParams;
import com.fendatro.reporter.ReportAssemble;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.async.task.AppsInfoTask;
import com.fendatro.reporter.async.task.CustomerAndMsgTask;
import com.fendatro.reporter.async.task.IntervalTask;
import com.fendatro.reporter.async.task.JustOnLineTask;
import com.fendatro.reporter.async.task.MultiplePushTask;
import com.fendatro.reporter.async.task.OnLineTask;
import com.fendatro.reporter.async.task.SinglePushTask;
import com.fendatro.reporter.util.Logger;
import com.fendatro.reporter.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadWorker extends HandlerThread implements Handler.Callback {
    /**
     * Null until onLooperPrepared runs on the started thread, so any deliver call made before then
     * throws NullPointerException.
     */
    Handler handler;
    private ReportAssemble reportParams;
    /**
     * Created once per online session and reused for every beat; MSG_OFFLINE clears it so the next
     * MSG_ONLINE makes a fresh one.
     */
    private String heartToken;
    /**
     * Set only inside getHeartToken, so the sTime sent with each beat is the time the current
     * token was made.
     */
    private String onLineTime;
    /**
     * Gates only the OnLineTask submission: while false, MSG_ONLINE still reschedules itself, so
     * beats resume as soon as this is set true again.
     */
    private boolean enable = true;
    /**
     * One counter instance is handed to every single, interval and multiple push task, so all of
     * them share one count.
     */
    private AtomicInteger overLoadNumber = new AtomicInteger(0);

    public ThreadWorker(ReportAssemble reportParams) {
        super("ThreadWorker");
        this.reportParams = reportParams;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // The handler uses this thread's looper and this object as its callback, so handleMessage
        // always runs on this thread.
        handler = new Handler(getLooper(), this);
        //十秒钟后启动保活消息
        handler.sendEmptyMessageDelayed(RenderHorn.MSG_KEEPALIVE, TimeUnit.SECONDS.toMillis(10));
    }


    @Override
    public boolean handleMessage(Message message) {
        // Codes with no case, such as MSG_INTERVAL_CACHE, are ignored but still reported as
        // handled, because the method always returns true.
        switch (message.what) {
            /*------------------------上传缓存策略 START-------------------------------*/
            case RenderHorn.MSG_RIGHT_NOW:

                // A MSG_RIGHT_NOW message without a map is dropped silently; MSG_INTERVAL below
                // does the same.
                if (message.obj != null) {

                    NosExecutor.getNOSExecutor().execute(new SinglePushTask((Map<String, String>) message.obj, overLoadNumber));

                }

                break;
            case RenderHorn.MSG_INTERVAL:
                if (message.obj != null) {
                    NosExecutor.getNOSExecutor().execute(new IntervalTask((Map<String, String>) message.obj, overLoadNumber));

                }
                break;

            case RenderHorn.MSG_PUSH:
                NosExecutor.getNOSExecutor().execute(new MultiplePushTask(overLoadNumber));

                break;

            /*---------------------心跳策略 START------------------------------*/

            case RenderHorn.MSG_ONLINE:

                // The early breaks here and below return before the reschedule at the end of this
                // case, so they also end the heartbeat chain.
                if (!reportParams.useHeart()) {
                    Logger.e("MSG_ONLINE : heartbreak is disable");
                    break;
                }

                HashMap<String, String> gameParams;

                if (Reporter.getGameParam() == null ||
                        (gameParams = Reporter.getGameParam().getGameParams()) == null) {
                    Logger.e("MSG_ONLINE : GameParams are null");
                    break;
                }

                Logger.d("MSG_ONLINE :" + ReportActionParams.Value.getCurrentTime());

                HashMap<String, String> heartMap;

                // Game params are cloned (a shallow copy) so the hToken, sTime and hSec entries do
                // not leak into the shared map; a caller-supplied map is changed in place instead.
                if (message.obj == null) {
                    heartMap = (HashMap<String, String>) gameParams.clone();
                } else {
                    //自定义的appData
                    heartMap = (HashMap<String, String>) message.obj;
                }

                if (heartToken == null) {
                    heartToken = getHeartToken(heartMap);
                }

                heartMap.put("hToken", heartToken);
                heartMap.put("sTime", onLineTime);
                // Session time is stored as a string, and the same value is the delay in
                // milliseconds before the next beat; for example, 60000 gives "60000" and a beat
                // one minute later.
                heartMap.put("hSec", reportParams.getSessionTime() + "");

                if (enable) {
                    NosExecutor.getNOSExecutor().execute(new OnLineTask(heartMap));
                }

                // The follow-up message has no obj, so only the first beat can carry custom
                // appData; every later beat is built from a clone of the game params.
                Message tmp = Message.obtain();
                tmp.what = RenderHorn.MSG_ONLINE;

                handler.sendMessageDelayed(tmp, reportParams.getSessionTime());

                break;
            case RenderHorn.MSG_OFFLINE:
                // Clearing the token forces getHeartToken to run again, which also refreshes
                // onLineTime for the next session.
                heartToken = null;
                Reporter.setUserUniqueId(null, null);
                // Only queued beats are removed; an OnLineTask already handed to the executor
                // still runs.
                handler.removeMessages(RenderHorn.MSG_ONLINE);
                break;

            case RenderHorn.MSG_KEEPALIVE:

                // Keep-alive does no other work: it only re-posts itself, first 10 s after start
                // and then every 30 s.
                handler.sendEmptyMessageDelayed(RenderHorn.MSG_KEEPALIVE, TimeUnit.SECONDS.toMillis(30));
                break;

            //客服及公告
            case RenderHorn.MSG_CUSTOMERANDMSG:

                // When both features are off, the case returns without rescheduling, which ends
                // the polling chain.
                if (!reportParams.isUseCustom() && !reportParams.isUseMsg()) {
                    Logger.e("MSG_ONLINE : customMsg heartbreak is disable");
                    break;
                }

                NosExecutor.getNOSExecutor().execute(new CustomerAndMsgTask());

                handler.sendEmptyMessageDelayed(RenderHorn.MSG_CUSTOMERANDMSG, reportParams.getCustomerAndMsgCenterTime());
                break;

            case RenderHorn.MSG_CUSTOMERANDMSG_OFFLINE:
                handler.removeMessages(RenderHorn.MSG_CUSTOMERANDMSG);
                break;

            case RenderHorn.MSG_APPINFO_INTERVAL:

                // One-shot: unlike the heartbeat and polling cases, this one does not reschedule
                // itself.
                NosExecutor.getNOSExecutor().execute(new AppsInfoTask());
                break;
            case RenderHorn.MSG_JUST_ONLINE:
                justOnLineTask();
                break;


        }


        return true;
    }

    /**
     * The chain continues only while isJustUseHeart is true; the first call that finds it false
     * stops further rescheduling.
     */
    private void justOnLineTask() {
        if (reportParams.isJustUseHeart()) {
            NosExecutor.getNOSExecutor().execute(new JustOnLineTask());
            Message obtain = Message.obtain();
            obtain.what = RenderHorn.MSG_JUST_ONLINE;
            handler.sendMessageDelayed(obtain, reportParams.getJustOnLineTime());

        }
    }

    /**
     * Removing pending MSG_PUSH or MSG_CUSTOMERANDMSG leaves at most one of each queued. For
     * polling, this also restarts the chain from the new message.
     */
    public void deliverMessage(@RenderHorn int what, HashMap<String, String> obj) {
        if (!TaskMaker.getInstance().isInitEd()) {
            Logger.i("it's not Initialized!");
            return;
        }
        //移除尚未处理的同类消息，避免重复
        if (what == RenderHorn.MSG_PUSH) {
            handler.removeMessages(RenderHorn.MSG_PUSH);
        }
        if (what == RenderHorn.MSG_CUSTOMERANDMSG) {
            handler.removeMessages(RenderHorn.MSG_CUSTOMERANDMSG);

        }


        // Binding the handler at obtain time lets sendToTarget queue the message for immediate
        // delivery.
        Message message = Message.obtain(handler);

        message.what = what;
        message.obj = obj;

        message.sendToTarget();


    }

    /**
     * Here only MSG_PUSH is removed first; a pending MSG_CUSTOMERANDMSG is left in the queue.
     */
    public void deliverMessageDelay(@RenderHorn int what, HashMap<String, String> obj, long mil) {
        if (!TaskMaker.getInstance().isInitEd()) {
            Logger.i("it's not Initialized!");
            return;
        }
        //移除尚未处理的PUSH消息，避免重复
        if (what == RenderHorn.MSG_PUSH) {
            handler.removeMessages(RenderHorn.MSG_PUSH);
        }

        Message message = Message.obtain();

        message.what = what;
        message.obj = obj;

        handler.sendMessageDelayed(message, mil);


    }

    /**
     * Holds the message codes 256 to 266 and also marks the int parameter of both deliver methods.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderHorn {

        int MSG_RIGHT_NOW = 256;
        int MSG_INTERVAL = 257;
        int MSG_INTERVAL_CACHE = 258;
        int MSG_PUSH = 259;
        int MSG_ONLINE = 260;
        int MSG_OFFLINE = 261;
        int MSG_KEEPALIVE = 262;
        int MSG_CUSTOMERANDMSG = 263;
        int MSG_CUSTOMERANDMSG_OFFLINE = 264;
        int MSG_APPINFO_INTERVAL = 265;
        int MSG_JUST_ONLINE = 266;


    }

    /**
     * Builds the token from the MD5 of uuid, oaid, user_id and the current time joined together. A
     * missing key adds the text "null" because of string concatenation.
     */
    private String getHeartToken(@NonNull HashMap<String, String> params) {
        onLineTime = String.valueOf(ReportActionParams.Value.getCurrentTime());
        String uuid = params.get("uuid");
        String oaid = params.get("oaid");
        String userId = params.get("user_id");

        return ReportUtil.getMD5String(uuid + oaid + userId + onLineTime);
    }

    public void enable(boolean enable) {
        this.enable = enable;
    }


}
