/*
 * Holds a CodeUrl string from key CodeUrl besides the BaseDao fields, null when absent; toString
 * shows only it.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class DamePViewWcDao extends BaseDao {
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
        return "DamePViewWcDao{" +
                "CodeUrl='" + CodeUrl + '\'' +
                '}';
    }
}
