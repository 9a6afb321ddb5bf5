/*
 * Re-checks the payment result of orders saved locally as pending, for the signed-in user only.
 * callbackPayResult reads the pending list and marks each order in checkingOrders, so the same
 * order id is not queued twice for a uid. It then submits a PaymentCheckTask to a single-thread
 * executor, so checks run one at a time in queue order. requestPaymentResult sends the signed
 * query and hands the outcome to a PaymentResultCallback; both helpers receive this instance.
 */
package com.EldaLio.utils;

import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.common.LApplication;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.db.MonitorInitializer;
import com.EldaLio.utils.db.PendingOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class StatisticsHelper {

    /**
     * tag
     */
    private static final String TAG = "PaymentUtil";

    int intervalFirstMs = 30000;
    int intervalSecondMs = 90000;
    int intervalThirdMs = 120000;
    int maxWaitMs = 400000;

    /**
     * 查询 执行 的单线程
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * 日期格式化
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 用于标记在查的 订单
     */
    private Map<String, List<String>> checkingOrders = new HashMap<>();


    /**
     * Builds the task queued by callbackPayResult from this helper and the order id, uid and pay
     * type.
     */
    private Runnable createCheckTask(final String orderId, final String uid, final String payType) {
        return new PaymentCheckTask(this, orderId, uid, payType);
    }

    /**
     * 添加 正在查询的订单 入集合
     */
    private void rememberChecking(String uid, String orderId) {
        // Replaces any list stored for the uid with a new one holding only this order id;
        // callbackPayResult calls it only when the uid has no list yet.
        List<String> orders = new ArrayList<>();
        orders.add(orderId);
        if (checkingOrders != null) {
            checkingOrders.put(uid, orders);
        }
    }

    /**
     * 查询 订单 的支付结果
     */
    final void requestPaymentResult(final String orderId, final String uid, final String payType, final boolean forNotify, final long timeStamp, final boolean checkSucc) {
        // An empty order id, uid or pay type returns without sending a request.
        if (TextUtils.isEmpty(orderId) | TextUtils.isEmpty(uid) | TextUtils.isEmpty(payType)) {
            return;
        }
        Log.i(TAG, "requestPaymentResult2: orderId=" + orderId + ", is checking !!! callFromInner=" + checkSucc);

        // The parameters are signed with a key made of the pay type followed by
        // GlobalConfig.appKey, so the pay type chosen in callbackPayResult decides the
        // signature.
        String params = HttpUtil.signParams(RequestParamsFactory.getCheckOrder(uid, orderId), payType + GlobalConfig.appKey);
        Subscription subscription = ApiClient.getInstance().callApiCode36(params, uid, new RequestTask<>(forNotify, LApplication.getAppContext().getApplicationContext(), new PaymentResultCallback(this, orderId, uid, timeStamp, payType, checkSucc)));
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(subscription);
    }

    /**
     * 查询 本地 未 提交成功的支付
     */
    public void callbackPayResult() {
        try {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(1);
            }
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }

            List<PendingOrder> pendingOrders = MonitorInitializer.getInstance(LApplication.getAppContext()).getPendingOrders();
            if (pendingOrders != null && pendingOrders.size() > 0) {
                for (PendingOrder order : pendingOrders) {
                    String uid = order.getUid();
                    // An order that belongs to another uid is skipped. An exception from this
                    // lookup reaches the outer catch, which ends the whole loop rather than just
                    // this order.
                    if (!UserManager.getInstance().getUser().getUid().equals(uid)) {//不能自动上报其他账号
                        continue;
                    }
                    try {
                        String orderId = order.getOrderId();
                        // +++++ 判断是否 执行查询
                        if (checkingOrders != null) {
                            // Example for uid u1 with pending orders A and B: A finds the map
                            // empty and stores [A]; B finds [A] and extends it to [A, B]. On a
                            // later call both are found and skipped, so no second check is queued
                            // for them.
                            if (!checkingOrders.isEmpty()) {
                                List<String> ordersChecking = checkingOrders.get(uid);
                                if (ordersChecking != null) {
                                    if (ordersChecking.contains(orderId)) {
                                        Log.i(TAG, "callbackPayResult: orderId = " + orderId + ", is have checking !!!");
                                        continue;
                                    } else {
                                        ordersChecking.add(orderId);
                                        checkingOrders.put(uid, ordersChecking);
                                    }
                                } else {
                                    rememberChecking(uid, orderId);
                                }
                            } else {
                                rememberChecking(uid, orderId);
                            }
                        }
                        // ----- 特殊逻辑结束
                        String payType = order.getPayType();
                        // Any stored pay type other than the session key of this login
                        // (GlobalConfig.EncryptToken) is replaced by it, so every queued check
                        // is keyed for the current session.
                        if (!payType.equals(GlobalConfig.EncryptToken)) {
                            payType = GlobalConfig.EncryptToken;
                        }
                        Runnable runnable = createCheckTask(orderId, uid, payType);
                        if (runnable != null) {
                            executor.execute(runnable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
