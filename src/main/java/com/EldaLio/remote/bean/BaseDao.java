/*
 * Serializable Gson base model whose only field is the reply's "Msg" text.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseDao implements Serializable {
    @SerializedName("Msg")
    String Msg;

    public String getMsg() {
        return Msg;
    }
}
