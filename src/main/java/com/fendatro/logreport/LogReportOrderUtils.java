/*
 * Keeps orders whose media report failed in the local order database so the report can be retried
 * later. Rows are keyed by order ID with media-report flag 1. Adding an order stores its pay
 * parameters as JSON. Both adding and removing finish by asking the connect SDK's query worker to
 * query failed report orders.
 */
package com.fendatro.logreport;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.sql.dao.Order;
import com.fendatro.sdk.sql.utils.OrderDbUtils;
import com.fendatro.sdk.utils.JsonUtils;

public class LogReportOrderUtils {
    private static LogReportOrderUtils instance;
    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static LogReportOrderUtils getInstance(){
        if (instance==null){
            instance = new LogReportOrderUtils();
        }
        return instance;

    }

    /**
     *   订单上报失败需要不断的尝试去发起上报
     *   把订单先缓存到本地数据库
     */
    public  void addMediaReportOrderInfoToDBForFail(PayParams twPayParams) {
        Log.e("添加一个媒体失败订单");
        if(twPayParams == null){
            Log.i("addMediaReportOrderInfoToDBForFail but twPayParams is null");
            return ;
        }
        // Checks for an existing flagged row first, so repeated failures for one order add no
        // duplicate row.
        Order order1 = OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(SDK.getInstance().getApplication() , twPayParams.getOrderID() , 1) ;
        if(order1 == null) {
            Order order = new Order();
            order.setOrderId(twPayParams.getOrderID());
            order.setIsMediaReport( 1) ;
            String orderDetail = JsonUtils.toJson(twPayParams);
            order.setPayParams(orderDetail);
            OrderDbUtils.getDefault().saveOrderInfo(SDK.getInstance().getApplication(), order);
            Log.e("添加一个媒体失败订单,  添加成功");
        }

        // Runs whether or not a new row was saved.
        ConnectSDK.getInstance().getQueryWorker().queryFailReportOrderInfo() ;
    }

    public void removeMediaReportOrderInfoToDB(String orderId) {
        Log.e("尝试删除一个媒体订单 orderId = "+orderId);
        Order  order = OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId( SDK.getInstance().getApplication() , orderId ,  1) ;
        if(order != null) {
            Log.e("找到这个一个媒体订单马上删除 orderId = "+orderId);
            OrderDbUtils.getDefault().delOrderInfo( SDK.getInstance().getApplication(), orderId   , 1) ;
        }
        ConnectSDK.getInstance().getQueryWorker().queryFailReportOrderInfo() ;
    }
}
