/*
 * Presenter contract for the card payment screen; each pay or confirm call takes the order id,
 * alongside subscribe and unsubscribe.
 */
package com.EldaLio.module.unionpay.contract.card;

import android.content.Context;

public interface CardPresenter {
    void subscribe();

    void unsubscribe();

    void aliPay(Context context, String orderId);

    void wechatPay(Context context, String orderId);

    void sparePay(Context context, String orderId);

    void confirmCard(Context context, String orderId);
}
