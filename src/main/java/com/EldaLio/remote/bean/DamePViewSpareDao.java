/*
 * Adds one CodeUrl string, read from key CodeUrl, to the BaseDao fields; toString prints only
 * CodeUrl.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class DamePViewSpareDao extends BaseDao {
    @SerializedName("CodeUrl")
    String CodeUrl;

    public String getCodeUrl() {
        return CodeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        CodeUrl = codeUrl;
    }

    @Override
    public String toString() {
        return "DamePViewAlpDao{" +
                "CodeUrl='" + CodeUrl + '\'' +
                '}';
    }
}
