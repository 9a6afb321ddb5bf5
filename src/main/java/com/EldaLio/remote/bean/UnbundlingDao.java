/*
 * Extends the phone-binding result with an int flag from "OneKey" and a name from "UserName". Only
 * the annotation ties the field name to its differently spelled key.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class UnbundlingDao extends BindPhoneDao
{
    @SerializedName("OneKey")
    int  OneKey;

    @SerializedName("UserName")
    String name;

    public String getName() {
        return name;
    }

    public int getOneKey() {
        return OneKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOneKey(int oneKey) {
        OneKey = oneKey;
    }

    @Override
    public String toString() {
        return "UnbundlingDao{" +
                "OneKey=" + OneKey +
                ", name='" + name + '\'' +
                "，Msg=" + Msg +
                '}';
    }
}
