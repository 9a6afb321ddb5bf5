package com.EldaLio.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.EldaLio.common.LApplication;
import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.remote.bean.PaymentStatusDao;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.utils.db.MonitorInitializer;
import com.google.gson.Gson;

/**
 * Result of one CheckOrder query. A paid order ("0") leaves the pending store and its status goes
 * to the game; otherwise the query is sent again until maxWaitMs has passed since the first one,
 * and then the last status goes to the game.
 */
class PaymentResultCallback implements RequestCallback<String> {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    final StatisticsHelper helper;
    final String orderId;
    final String uid;
    final long timeStamp;
    final String payType;
    final boolean checkSucc;

    PaymentResultCallback(StatisticsHelper helper, String orderId, String uid, long timeStamp, String payType, boolean checkSucc) {
        this.helper = helper;
        this.orderId = orderId;
        this.uid = uid;
        this.timeStamp = timeStamp;
        this.payType = payType;
        this.checkSucc = checkSucc;
    }

    @Override
    public void onSuccess(String result) {
        PaymentStatusDao status = null;
        try {
            status = new Gson().fromJson(result, PaymentStatusDao.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status != null && "0".equals(status.getStatus())) {
            MonitorInitializer.getInstance(LApplication.getAppContext()).removePendingOrder(orderId);
            GameSdk.getInstance().onPayResult(result);
        } else if (!retry()) {
            GameSdk.getInstance().onPayResult(result);
        }
    }

    @Override
    public void onFailure(String msg) {
        Log.i("PaymentUtil", "onFailure: orderId=" + orderId + ", " + msg);
        retry();
    }

    /** Queues the next query; false when the wait is over. */
    private boolean retry() {
        long waited = SystemClock.uptimeMillis() - timeStamp;  // the clock of the handler that spaces the queries
        if (waited >= helper.maxWaitMs) {
            return false;
        }
        long delay = waited < helper.intervalFirstMs ? helper.intervalFirstMs
                : waited < helper.intervalFirstMs + helper.intervalSecondMs ? helper.intervalSecondMs : helper.intervalThirdMs;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                helper.requestPaymentResult(orderId, uid, payType, false, timeStamp, true);
            }
        }, delay);
        return true;
    }
}
