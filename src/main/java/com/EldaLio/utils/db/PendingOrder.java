package com.EldaLio.utils.db;

/**
 * An order the pay page opened whose result is not known yet.
 */
public class PendingOrder {
    private String orderId;
    private String uid;
    private String payType;

    public PendingOrder(String orderId, String uid, String payType) {
        this.orderId = orderId;
        this.uid = uid;
        this.payType = payType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUid() {
        return uid;
    }

    public String getPayType() {
        return payType;
    }
}
