/*
 * Carries one CodeUrl string read from key CodeUrl on top of the BaseDao fields; toString prints
 * only that string.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class DamePViewAlpDao extends BaseDao {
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
