/*
 * Adds the reply's "OneKey" integer, which is 0 when the key is absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class BindAccountDao extends BaseDao {
    @SerializedName("OneKey")
    int OneKey;

    public int getOneKey() {
        return OneKey;
    }
}
