/*
 * Single callback that receives a payment outcome as one string.
 */
package com.EldaLio.common;

public interface IPaymentCallback {
    void onPayResult(String result);
}
