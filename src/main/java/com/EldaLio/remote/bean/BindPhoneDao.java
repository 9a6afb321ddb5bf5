/*
 * Adds the reply's "Mobile" integer, which is 0 when the key is absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class BindPhoneDao extends BaseDao {
    @SerializedName("Mobile")
    int Mobile;

    public int getMobile() {
        return Mobile;
    }
}
