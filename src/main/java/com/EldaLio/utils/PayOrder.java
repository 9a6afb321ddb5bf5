/*
 * Read-only holder of six order values: the fields are package-private and the getters public.
 * Nothing here sets the fields, so they keep Java defaults (0, 0.0, null) unless code in the
 * package or reflection fills them.
 */
package com.EldaLio.utils;

/**
 * An order as the ad reports of UserSessionHolder read it.
 */
public class PayOrder {
    int orderType;
    int orderValue;
    int purchaseAmount;
    double payAmount;
    double payPrice;
    String payStatus;

    public int getOrderType() {
        return orderType;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public int getPurchaseAmount() {
        return purchaseAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public String getPayStatus() {
        return payStatus;
    }

    @Override
    public String toString() {
        // Prints every field; a null payStatus appears as "null".
        return "PayOrder{orderType=" + orderType + ", orderValue=" + orderValue + ", purchaseAmount=" + purchaseAmount
                + ", payAmount=" + payAmount + ", payPrice=" + payPrice + ", payStatus=" + payStatus + "}";
    }
}
