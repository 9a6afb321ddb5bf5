/*
 * Gson fills the five extra fields from their @SerializedName keys. The remaining getters return
 * LoginDao's values under other names, and some of them share one source value.
 */
package com.EldaLio.net.bean;

import com.EldaLio.remote.bean.LoginDao;
import com.google.gson.annotations.SerializedName;

/**
 * 新版SDK登录结果，字段与LoginDao相同，另有防沉迷相关字段
 */
public class LoginResult extends LoginDao {
    @SerializedName("Age")
    int age;
    @SerializedName("AntiAddiction")
    int antiAddiction;
    /**
     * Stays "" when the key is absent, because Gson builds the object with its no-argument
     * constructor. An explicit JSON null replaces it with null.
     */
    @SerializedName("ForceRealName")
    String forceRealName = "";
    @SerializedName("RealNameCode")
    int realNameCode;
    @SerializedName("RegisterType")
    int registerType;

    public int getAge() {
        return age;
    }

    public int getAntiAddiction() {
        return antiAddiction;
    }

    public String getForceRealName() {
        return forceRealName;
    }

    public int getRealNameCode() {
        return realNameCode;
    }

    public int getRegisterType() {
        return registerType;
    }

    public String getUserId() {
        return getUserCode();
    }

    public String getLoginName() {
        return getUserName();
    }

    public String getAccount() {
        return getAccountName();
    }

    public String getSessionKey() {
        return getSecretToken();
    }

    public String getPhone() {
        return getMobileNum();
    }

    /**
     * This getter and getBindStatus both return the inherited Mobile value.
     */
    public int getBindPhoneStatus() {
        return getMobile();
    }

    public int getBindStatus() {
        return getMobile();
    }

    public int getRealNameStatus() {
        return getIDCard();
    }

    /**
     * Inverts OneKey: 0 maps to 1, and any other value, for example 2, maps to 0.
     */
    public int getAccountStatus() {
        return getOneKey() == 0 ? 1 : 0;
    }
}
