/*
 * Serializable Gson model of one record: order id, amount and time as strings, plus an integer
 * status.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DamePRecordDataDao implements Serializable {
    @SerializedName("OrderId")
    String OrderId;
    /**
     * Amount stays as the reply's text and is not parsed into a number.
     */
    @SerializedName("Amount")
    String Amount;
    @SerializedName("Status")
    int Status;
    @SerializedName("Time")
    String Time;

    public String getOrderId() {
        return OrderId;
    }

    public String getAmount() {
        return Amount;
    }

    public int getStatus() {
        return Status;
    }

    public String getTime() {
        return Time;
    }
}
