/*
 * Fetches the OAID, VAID and AAID through MdidSdkHelper on its own HandlerThread and reports them
 * once through MDIDCallBack, with empty strings on failure. After start(), onLooperPrepared
 * creates the handler and posts a search message; handling that message starts a 100 ms tick timer
 * and calls InitSdk with this object as the listener. Whichever comes first ends the search
 * through OnSupport: the SDK's callback, one of the listed error codes, an exception, or the tick
 * counter passing 2000 ms. OnSupport then clears the queue, quits the thread and drops the
 * callback.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * MDID 帮助类
 */
public class MDIDHelper extends HandlerThread implements IIdentifierListener {
    //获取不到MDID的最大时间（2S）
    private final long TIME_LIMIT = 2 * 1000L;
    //MDID查询累计时长
    private long TIME_COUNT = 0;
    //时长累增单位（ms）
    private long TIME_COUNT_UNIT = 100;
    //总时长计时
    private long startTime = 0;
    /**
     * Kept so getDeviceIds can run on the handler thread instead of the caller's.
     */
    private Context context;
    private MDIDCallBack mdidCallBack;
    /**
     * Null until the looper is prepared and again after removeMessages; sendMessage checks it, so
     * ticks requested after the thread quits are dropped.
     */
    private Handler handler;

    public MDIDHelper(Context context, MDIDCallBack mdidCallBack) {
        // Nothing happens until the caller invokes start(), which leads to onLooperPrepared.
        super("MDID_THREAD");
        this.context = context;
        this.mdidCallBack = mdidCallBack;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        Log.d("fendatro", "MDIDHelper thread onLooperPrepared");
        if (null == handler) {
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // The counter counts ticks, not wall time. After 21 ticks TIME_COUNT is
                        // 2100, which is more than 2000, so OnSupport(true, null) runs; its null
                        // supplier takes the failure path and reports empty strings.
                        case RenderMDIDMSG.MSG_TIME_COUNT:
                            TIME_COUNT = TIME_COUNT + TIME_COUNT_UNIT;
                            if (TIME_COUNT > TIME_LIMIT) {
                                OnSupport(true, null);
                            } else {
                                MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            }
                            break;
                        case RenderMDIDMSG.MSG_MDID_SEARCH:
                            // The first tick is queued before getDeviceIds runs, but it is handled
                            // on this same thread, so counting only advances once this message has
                            // been handled.
                            MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            getDeviceIds(context);
                            break;
                    }
                }
            };
            sendMessage(RenderMDIDMSG.MSG_MDID_SEARCH, 0);
        }
    }

    /**
     * Synchronized on this object, like OnSupport, so no tick can be queued while removeMessages
     * is clearing and nulling the handler.
     */
    private synchronized void sendMessage(@RenderMDIDMSG int what, long time) {
        if (null != handler) {
            handler.sendEmptyMessageDelayed(what, time);
        }
    }

    /**
     * The queue is cleared before quitting. Setting handler to null makes later calls do nothing.
     */
    private void removeMessages() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            quit();
            Log.d("fendatro", "MDIDHelper thread quit");
        }
    }


    public void getDeviceIds(Context cxt) {
        Log.d("fendatro", "MDIDHelper getDeviceIds");
        int errCode = 0;
        try {

            long initOffset = 0;
            long endTime = 0;
            startTime = System.currentTimeMillis();

            // startTime is also read in OnSupport to log the total search time.
            errCode = CallFromReflect(cxt);

            endTime = System.currentTimeMillis();
            initOffset = endTime - startTime;

            Log.d("fendatro", "MDIDHelper return value: " + String.valueOf(errCode) + ", init offset :" + initOffset);

            // These four return codes end the search at once with empty ids; any other code waits
            // for the SDK callback or the timeout.
            if (errCode == 1008612 || errCode == 1008613 || errCode == 1008611 || errCode == 1008615) {
                OnSupport(false, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            OnSupport(false, null);
        }
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        return -1;
    }

    public static class Pre {
        public static void InitEntry(Context context) {
        }
    }

    /**
     * Can be reached from the SDK's callback thread or from this handler thread. Because
     * mdidCallBack is set to null after the first report, the caller hears at most once, whichever
     * path arrives first.
     */
    @Override
    public synchronized void OnSupport(boolean isSupported, IdSupplier _supplier) {
        removeMessages();
        // A timeout arrives as supported with a null supplier, so it is treated the same as an
        // unsupported device.
        if (!isSupported || null == _supplier) {
            if (null != mdidCallBack) {
                mdidCallBack.MDIDValid("", "", "");
                mdidCallBack = null;
            }
            return;
        }

        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupported ? "true" : "false").append("\n");
        builder.append("p1: ").append(oaid)
                .append("\n");
        builder.append("p2: ").append(vaid)
                .append("\n");
        builder.append("p3: ").append(aaid)
                .append("\n");

        String idstext = builder.toString();

        Log.e("fendatro", "MDIDHelper idstext value: " + idstext);

        if (null != mdidCallBack) {
            mdidCallBack.MDIDValid(oaid, vaid, aaid);
            mdidCallBack = null;

            long endTime = System.currentTimeMillis();
            long searchOffset = endTime - startTime;
            Log.d("fendatro", "MDIDHelper search offset: " + searchOffset);
        }
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface RenderMDIDMSG {
        /**
         * Message what codes handled in handleMessage.
         */
        int MSG_TIME_COUNT = 256;
        int MSG_MDID_SEARCH = 257;
    }

    public interface MDIDCallBack {
        void MDIDValid(String oaid, String vaid, String aaid);
    }
}
