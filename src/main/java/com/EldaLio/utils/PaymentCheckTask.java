/*
 * Runnable that asks StatisticsHelper for one order's payment result, stamping the current uptime
 * as the start of the wait.
 */
package com.EldaLio.utils;

import android.os.SystemClock;

class PaymentCheckTask implements Runnable {
    final StatisticsHelper helper;
    final String orderId;
    final String uid;
    final String payType;

    PaymentCheckTask(StatisticsHelper helper, String orderId, String uid, String payType) {
        this.helper = helper;
        this.orderId = orderId;
        this.uid = uid;
        this.payType = payType;
    }

    @Override
    public void run() {
        // Retries queued by PaymentResultCallback pass this same timestamp with true as the last
        // argument, so the wait is measured from here.
        helper.requestPaymentResult(orderId, uid, payType, false, SystemClock.uptimeMillis(), false);
    }
}
