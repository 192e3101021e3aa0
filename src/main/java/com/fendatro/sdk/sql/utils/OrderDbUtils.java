package com.fendatro.sdk.sql.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendatro.sdk.sql.MyDatabaseHelper;
import com.fendatro.sdk.sql.dao.Order;

/**
 * 订单表读写
 */
public class OrderDbUtils {

    /** 待查支付结果 */
    private static final int TYPE_PAY = 0;
    /** 待媒体上报 */
    private static final int TYPE_MEDIA_REPORT = 1;

    private static final OrderDbUtils defaultInstance = new OrderDbUtils();

    public static OrderDbUtils getDefault() {
        return defaultInstance;
    }

    private SQLiteDatabase db(Context context) {
        return MyDatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * 最早一条待查支付结果的订单，没有返回 null
     */
    public Order queryFirstOrderInfoByPayFail(Context context) {
        return queryFirst(context, MyDatabaseHelper.COLUMN_IS_MEDIA_REPORT + "=?",
                new String[]{String.valueOf(TYPE_PAY)});
    }

    /**
     * 最早一条待媒体上报的订单，没有返回 null
     */
    public Order queryFirstOrderInfoByReportFail(Context context) {
        return queryFirst(context, MyDatabaseHelper.COLUMN_IS_MEDIA_REPORT + "=?",
                new String[]{String.valueOf(TYPE_MEDIA_REPORT)});
    }

    public Order queryFirstOrderInfoByOrderId(Context context, String orderId, int isMediaReport) {
        return queryFirst(context, MyDatabaseHelper.COLUMN_ORDER_ID + "=? AND "
                        + MyDatabaseHelper.COLUMN_IS_MEDIA_REPORT + "=?",
                new String[]{orderId, String.valueOf(isMediaReport)});
    }

    /**
     * 保存订单，同一订单号同一类型只保留一条
     */
    public synchronized void saveOrderInfo(Context context, Order order) {
        ContentValues values = new ContentValues();
        values.put(MyDatabaseHelper.COLUMN_ORDER_ID, order.getOrderId());
        values.put(MyDatabaseHelper.COLUMN_PAY_PARAMS, order.getPayParams());
        values.put(MyDatabaseHelper.COLUMN_IS_MEDIA_REPORT, order.getIsMediaReport());
        db(context).insertWithOnConflict(MyDatabaseHelper.TABLE_ORDER, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 删除待查支付结果的订单
     */
    public void delOrderInfo(Context context, String orderId) {
        delOrderInfo(context, orderId, TYPE_PAY);
    }

    public synchronized void delOrderInfo(Context context, String orderId, int isMediaReport) {
        db(context).delete(MyDatabaseHelper.TABLE_ORDER,
                MyDatabaseHelper.COLUMN_ORDER_ID + "=? AND " + MyDatabaseHelper.COLUMN_IS_MEDIA_REPORT + "=?",
                new String[]{orderId, String.valueOf(isMediaReport)});
    }

    private synchronized Order queryFirst(Context context, String selection, String[] args) {
        Cursor cursor = db(context).query(MyDatabaseHelper.TABLE_ORDER, null, selection, args,
                null, null, MyDatabaseHelper.COLUMN_ID + " ASC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Order order = new Order();
            order.setOrderId(cursor.getString(cursor.getColumnIndexOrThrow(MyDatabaseHelper.COLUMN_ORDER_ID)));
            order.setPayParams(cursor.getString(cursor.getColumnIndexOrThrow(MyDatabaseHelper.COLUMN_PAY_PARAMS)));
            order.setIsMediaReport(cursor.getInt(cursor.getColumnIndexOrThrow(MyDatabaseHelper.COLUMN_IS_MEDIA_REPORT)));
            return order;
        } finally {
            cursor.close();
        }
    }
}
