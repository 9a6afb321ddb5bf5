/*
 * Gson fills the four extra fields from their @SerializedName keys. The other getters return
 * InitDao's values under different names. The update and notice parts are converted into
 * UpdateInfo and NoticeInfo objects on request.
 */
package com.EldaLio.net.bean;

import com.EldaLio.remote.bean.InitDao;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 新版SDK初始化结果，字段与InitDao相同，另有超时、自动登录、欢迎语
 */
public class LoginConfig extends InitDao {
    @SerializedName("Timeout")
    int timeout;
    @SerializedName("FallbackTimeout")
    int fallbackTimeout;
    @SerializedName("AutoLogin")
    int autoLogin;
    @SerializedName("WelcomeMessage")
    String welcomeMessage;

    public String getEmulatorFlag() {
        return getLogin();
    }

    public String getNoticeText() {
        return getSimulatorMsg();
    }

    public String getConfigFlag() {
        return getChannel();
    }

    public UpdateInfo getUpdateInfo() {
        // Turns the inherited update object into a JSON tree and reads it back as UpdateInfo,
        // carrying over fields whose JSON names match. A null update gives null, and each call
        // builds a new object.
        return getUpdate() == null ? null : new Gson().fromJson(new Gson().toJsonTree(getUpdate()), UpdateInfo.class);
    }

    public NoticeInfo getNoticeInfo() {
        // The same round trip for the notice part, producing NoticeInfo.
        return getNotice() == null ? null : new Gson().fromJson(new Gson().toJsonTree(getNotice()), NoticeInfo.class);
    }

    public int getTimeout() {
        return timeout;
    }

    public int getFallbackTimeout() {
        return fallbackTimeout;
    }

    public int getAutoLogin() {
        return autoLogin;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }
}
