package com.fendatro.sdk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK 数据库，保存待查询/待上报的订单
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "fendatro_sdk.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_ORDER = "pay_order";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ORDER_ID = "order_id";
    public static final String COLUMN_PAY_PARAMS = "pay_params";
    /** 0：待查支付结果，1：待媒体上报 */
    public static final String COLUMN_IS_MEDIA_REPORT = "is_media_report";

    private static MyDatabaseHelper instance;

    public static synchronized MyDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MyDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private MyDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ORDER + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ORDER_ID + " TEXT, "
                + COLUMN_PAY_PARAMS + " TEXT, "
                + COLUMN_IS_MEDIA_REPORT + " INTEGER NOT NULL DEFAULT 0, "
                + "UNIQUE (" + COLUMN_ORDER_ID + ", " + COLUMN_IS_MEDIA_REPORT + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER);
        onCreate(db);
    }
}
