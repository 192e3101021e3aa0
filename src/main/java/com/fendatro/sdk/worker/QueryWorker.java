/*
 * Polls the pay server for an order's result on a dedicated background thread and reports the
 * outcome. Each order is keyed by its order ID's hash code, which is also the Message `what`, so
 * `checkOrderResult` leaves at most one query pending per order and `handleMessage` counts the
 * attempts in `workCounter`. Server replies come back on the main thread and either finish the
 * order or schedule the next query. A finished order is reported, its local row is deleted, and
 * the next pay-failed order from the database is queued. `start()` must run before any scheduling
 * method, because `worker` only exists once the looper is prepared.
 */
package com.fendatro.sdk.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.WebPayPayquery;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.sql.dao.Order;
import com.fendatro.sdk.sql.utils.OrderDbUtils;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs its own looper; every message it handles, including counter updates, runs on this thread,
 * so `workCounter` is only touched from here.
 */
public class QueryWorker extends HandlerThread implements Handler.Callback {

    /**
     * These two codes share the Message `what` space with order hash codes, which go to the
     * default branch of `handleMessage`.
     */
    private static final int REMOVE_QUERY = 1;
    private static final int MSG_MEDIA_REPORT = 2;

    /**
     * Attempt limit per order. Queries run with counts 1 to 5; the sixth delivered message pushes
     * the counter to 6 and clears it instead of querying.
     */
    private static final int LIMITED_COUNT_TIMES = 5;

    /**
     * Delay in milliseconds before each scheduled query or report message.
     */
    public final static long REPORT_INTERVAL = 6000L; // 6s

    /**
     * Stays null until `onLooperPrepared` runs, and every scheduling method silently does nothing
     * while it is null.
     */
    private Handler worker;

    /**
     * Volatile so other threads calling `isStarted()` see the flag set by `start()`.
     */
    private volatile boolean isStarted = false;

    public boolean isStarted() {
        return isStarted;
    }

    public QueryWorker(String name) {
        super(name);
    }

    /**
     * Maps `String.valueOf(orderHashCode)` to the number of query attempts made so far for that
     * order.
     */
    private HashMap<String, AtomicInteger> workCounter;

    /**
     * A second `start()` on an already running thread throws; the exception is swallowed and the
     * flag keeps the value from the first successful start.
     */
    @Override
    public synchronized void start() {
        try {
            super.start();
            isStarted = true;
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Called on the new thread before its loop begins, so the Handler is bound to this thread's
     * looper and `this` receives its messages.
     */
    @Override
    protected void onLooperPrepared() {
        this.worker = new Handler(getLooper(), this);
        if (workCounter == null)
            workCounter = new HashMap<String, AtomicInteger>();

        if (workCounter == null)
            workCounter = new HashMap<String, AtomicInteger>();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // `what` selects the action: 1 removes a counter, 2 sends a success report, and any other
        // value is treated as an order hash code to query.
        switch (msg.what) {
            case REMOVE_QUERY: {
                // `arg1` holds the order hash code that `removeCounter` put there.
                workCounter.remove(String.valueOf(msg.arg1));
                break;
            }
            case MSG_MEDIA_REPORT:
                try {
                    // `msg.obj` is the stored pay-params JSON string; `paymentChannel` is read
                    // from it separately from the `PayParams` mapping.
                    String paymentChannel = (new JSONObject(msg.obj.toString())).optString("paymentChannel");
                    PayParams payParams = JsonUtils.fromJson(msg.obj.toString(), PayParams.class);

                    if (payParams != null)
                        setCheckout(payParams, paymentChannel, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default: {
                // A message with no pay params has nothing to query.
                if (msg.obj == null)
                    break;

                String orderHashCode = String.valueOf(msg.what);

                String payParamsStr = (String) msg.obj;
                // First delivery creates the counter at 1 and queries with count 1. Each later
                // delivery increments it, so deliveries 2 to 5 query with counts 2 to 5.
                AtomicInteger counter = workCounter.get(orderHashCode);
                if (counter == null) {
                    workCounter.put(orderHashCode, new AtomicInteger(1));
                    queryOrder(payParamsStr, 1);
                } else if (counter.incrementAndGet() > LIMITED_COUNT_TIMES) {
                    removeCounter(msg.what);
                } else {
                    queryOrder(payParamsStr, counter.get());
                }
                break;
            }
        }
        return true;
    }

    /**
     * 轮训失败订单信息
     */
    public void queryFailReportOrderInfo() {
        // Picks the first order flagged in the database as a failed report and schedules a success
        // report for it after `REPORT_INTERVAL`.
        Log.e("查询... (媒体失败订单)");
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByReportFail(SDK.getInstance().getApplication());
        if (order != null) {
            Log.e("查到有媒体失败订单，发起上报, order.getOrderid = " + order.getOrderId());
            sendUpdateReportMessage(order.getOrderId().hashCode(), order.getPayParams(), QueryWorker.REPORT_INTERVAL);
        }
    }

    /**
     * 轮询失败订单Id
     */
    private void sendUpdateReportMessage(int orderHashCode, String payParams, long delay) {
        if (worker != null) {
            // Removing any earlier report message first keeps at most one report pending,
            // regardless of which order it belonged to.
            worker.removeMessages(MSG_MEDIA_REPORT);
            Message msg = Message.obtain(worker);
            msg.what = MSG_MEDIA_REPORT;
            msg.arg1 = orderHashCode;
            msg.obj = payParams;
            worker.sendMessageDelayed(msg, delay);
        }
    }

    public void checkOrderResult(int orderHashCode, String payParamsStr, long delay) {
        if (worker != null) {
            // Dropping the pending message with this `what` first means a new call reschedules the
            // order's query rather than adding a second one.
            worker.removeMessages(orderHashCode);
            Message msg = Message.obtain(worker);
            msg.what = orderHashCode;
            msg.obj = payParamsStr;
            worker.sendMessageDelayed(msg, delay);
        }
    }

    public void removeCounter(int orderHashCode) {
        if (worker != null) {
            // Pending queries are cancelled at once; the map entry itself is removed later, when
            // the `REMOVE_QUERY` message is handled on the worker thread.
            worker.removeMessages(orderHashCode);
            Message msg = Message.obtain(worker);
            msg.what = REMOVE_QUERY;
            msg.arg1 = orderHashCode;
            msg.sendToTarget();
        }
    }

    /**
     * 删除本地订单信息
     */
    public void delDbPayOrderInfo(PayParams payParams) {
        Log.e("OrderDbUtils---删除订单信息:" + payParams.getOrderID());
        // The local row is deleted by `PayParams.getOrderID()`, the same ID whose hash code keys
        // the queries.
        OrderDbUtils.getDefault().delOrderInfo(SDK.getInstance().getApplication(), payParams.getOrderID());

        // 删除完成后，再查找下一条支付失败的信息
        delNextDbPayFailOrderInfo();
    }

    /**
     * 删除下一条支付失败的订单
     */
    private void delNextDbPayFailOrderInfo() {
        Log.e("OrderDbUtils---尝试寻找下一个订单");
        // Only one pay-failed order is looked up per deletion, so orders are processed one after
        // another as each finishes.
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(SDK.getInstance().getApplication());
        if (order != null) {
            Log.e("OrderDbUtils---删除下一个订单： orderid = " + order.getOrderId());
            ConnectSDK.getInstance().getQueryWorker().checkOrderResult(order.getOrderId().hashCode(), order.getPayParams(), QueryWorker.REPORT_INTERVAL);
        } else {
            Log.e("OrderDbUtils---找不到下一个要删除的订单");
        }
    }

    /**
     * A string that fails JSON parsing or cannot be mapped to `PayParams` ends here, with no
     * request and no rescheduling, so polling for that order stops.
     */
    private void queryOrder(String payParamsStr, final int count) {
        JSONObject payParamsJson = null;
        try {
            payParamsJson = new JSONObject(payParamsStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (payParamsJson != null) {

            final PayParams payParams = JsonUtils.fromJson(payParamsStr, PayParams.class);
            if (payParams != null) {
                final String paymentChannel = payParamsJson.optString("paymentChannel");

                // Posts the query with `op=Payquery`, the order ID and the app ID. The reply is
                // parsed into `WebPayPayquery`.
                HttpUtils.getInstance().postPay_URL()
                        .addParams("op", "Payquery")
                        .addParams("oi", payParams.getOrderID())
                        .addParams("gmi", BaseInfo.gAppId)
                        .build()
                        .execute(new Callback<WebPayPayquery>(WebPayPayquery.class) {
                    @Override
                    protected void onNext(WebPayPayquery payQuery) {
                        // The reply is handled on the main thread; the follow-up calls only post
                        // messages, so the counter map still changes only on the worker thread.
                        SDK.getInstance().runOnMainThread(SDK.getInstance().getActivity(),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (payQuery.getInfo() != null) {
                                            // "1" means paid: toast the server message, report
                                            // result 10 and a successful checkout, stop polling
                                            // and delete the local order. Any value other than "1"
                                            // or "0", or a null info, schedules nothing, so
                                            // polling stops while the counter entry stays.
                                            if (payQuery.getInfo().getSuccess().equals("1")) {
                                                ToastUtils.toastShow(SDK.getInstance().getActivity(), payQuery.getMsg());
                                                SDK.getInstance().onResult(10, "支付成功");
                                                setCheckout(payParams, paymentChannel, true);
                                                removeCounter(payParams.getOrderID().hashCode());

                                                // 删除本地订单信息
                                                QueryWorker.this.delDbPayOrderInfo(payParams);
                                            } else if (payQuery.getInfo().getSuccess().equals("0")) {
                                                Log.i("queryworker's count is " + count);
                                                // On the fifth attempt the order is reported as
                                                // failed and deleted locally.
                                                if (count == QueryWorker.LIMITED_COUNT_TIMES) {
                                                    setCheckout(payParams, paymentChannel, false);

                                                    // 本地订单信息已上报几次，则默认为是发货失败的订单，这时需要删除本地订单信息
                                                    QueryWorker.this.delDbPayOrderInfo(payParams);
                                                }
                                                // The next query is still scheduled; when it arrives
                                                // with the counter already at 5, `handleMessage`
                                                // clears the counter instead of querying.
                                                QueryWorker.this.checkOrderResult(payParams.getOrderID().hashCode(), payParamsStr, QueryWorker.REPORT_INTERVAL);
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    protected void onError(int ret, String msg, String requestID) {
                        SDK.getInstance().runOnMainThread(SDK.getInstance().getActivity(),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i("queryworker's count is " + count);
                                        // A network error counts as an attempt in the same way as
                                        // an unpaid reply, with the same final failure report and
                                        // cleanup at count 5.
                                        if (count == QueryWorker.LIMITED_COUNT_TIMES) {
                                            setCheckout(payParams, paymentChannel, false);
                                            // 本地订单信息已上报几次，则默认为是发货失败的订单，删除本地订单信息
                                            QueryWorker.this.delDbPayOrderInfo(payParams);
                                        }

                                        //net work problem.
                                        QueryWorker.this.checkOrderResult(payParams.getOrderID().hashCode(), payParamsStr, QueryWorker.REPORT_INTERVAL);
                                    }
                                });
                    }
                });
            }
        }
    }

    /**
     * Reports only when an SDK user is present; otherwise the result is just logged and not
     * reported.
     */
    private void setCheckout(PayParams payParams, String paymentChannel, boolean is_success) {
        if (SDK.getInstance().getUser() != null) {
            LogReportUtils.getDefault().onPayReport(payParams, paymentChannel, is_success);
            Log.e("setCheckout is " + is_success);
        } else {
            Log.e("TWSDK.getInstance().getUser() == null not onPayReport");
        }
    }

    /**
     * Both quit methods return false without calling super, so the looper is never stopped through
     * them and the thread keeps running.
     */
    @Override
    public boolean quit() {
        return false;
    }

    @Override
    public boolean quitSafely() {
        return false;
    }
}
