/*
 * Adds the reply's "ForceOffline" integer to Msg. An absent key reads as 0.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class ForceOfflineDao extends BaseDao {
    @SerializedName("ForceOffline")
    int ForceOffline;

    public int getForceOffline() {
        return ForceOffline;
    }
}
