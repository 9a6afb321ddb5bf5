/*
 * Gson-mapped record of a claimed gift bag: id, name and gift code, each bound to its capitalized
 * JSON key and read through getters only. Being Serializable, it can go into a Bundle.
 */
package com.EldaLio.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 我的礼包：已领取的礼包和礼包码
 */
public class GiftBagDao implements Serializable {
    @SerializedName("Id")
    String Id;
    @SerializedName("Name")
    String Name;
    @SerializedName("Code")
    String Code;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getCode() {
        return Code;
    }
}
