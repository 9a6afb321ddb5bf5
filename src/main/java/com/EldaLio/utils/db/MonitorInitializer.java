/*
 * Process-wide singleton SQLiteOpenHelper over one table keyed by order id, which holds each
 * order's uid and pay type. Every public data method is synchronized on the single instance, so
 * adds, removes and reads from different threads run one at a time. init only forces the instance
 * to exist. Rows enter through addPendingOrder, leave through removePendingOrder, and
 * getPendingOrders returns them as a new list on each call.
 */
package com.EldaLio.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the pending orders, re-checked by StatisticsHelper.callbackPayResult.
 */
public class MonitorInitializer extends SQLiteOpenHelper {
    private static final String DB_NAME = "l_monitor.db";
    private static final String TABLE = "pending_order";
    /**
     * Created on the first getInstance call and kept for the process; later calls return it
     * whatever context they pass.
     */
    private static MonitorInitializer instance;

    private MonitorInitializer(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized MonitorInitializer getInstance(Context context) {
        if (instance == null) {
            // Holds the application context rather than the caller's, so an activity passed in is
            // not retained.
            instance = new MonitorInitializer(context.getApplicationContext());
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // order_id is the primary key, so an order has at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (order_id TEXT PRIMARY KEY, uid TEXT, pay_type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void addPendingOrder(PendingOrder order) {
        // Orders without an id are dropped silently, since order_id is the key.
        if (order == null || order.getOrderId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("order_id", order.getOrderId());
        values.put("uid", order.getUid());
        values.put("pay_type", order.getPayType());
        // CONFLICT_REPLACE makes re-adding an order overwrite its uid and pay type instead of
        // failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void removePendingOrder(String orderId) {
        // Deleting an id that has no row changes nothing.
        getWritableDatabase().delete(TABLE, "order_id = ?", new String[]{orderId});
    }

    public synchronized List<PendingOrder> getPendingOrders() {
        List<PendingOrder> list = new ArrayList<>();
        // There is no ordering clause, so rows come back in whatever order SQLite returns them.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"order_id", "uid", "pay_type"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(new PendingOrder(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
