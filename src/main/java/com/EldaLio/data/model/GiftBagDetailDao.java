/*
 * Gson-mapped gift bag details: a name, the remaining percentage as an int and the remaining time
 * as a string.
 */
package com.EldaLio.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 礼包详情. Summary is the gift contents as a map, shown as "{k=v, ...}".
 */
public class GiftBagDetailDao implements Serializable {
    @SerializedName("Name")
    String Name;
    @SerializedName("LeavePercent")
    int LeavePercent;
    @SerializedName("LeaveTime")
    String LeaveTime;
    /**
     * Because Summary is declared Object, Gson fills it with whatever shape the JSON has; a JSON
     * object becomes a map, so readers must check its type.
     */
    @SerializedName("Summary")
    Object Summary;

    public String getName() {
        return Name;
    }

    public int getLeavePercent() {
        return LeavePercent;
    }

    public String getLeaveTime() {
        return LeaveTime;
    }

    public Object getSummary() {
        return Summary;
    }
}
