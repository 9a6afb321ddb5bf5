/*
 * Holds the initialization response that Gson fills on top of the BaseDao fields. Plain strings
 * cover QQ, Phone, QQGroup, Agreement, Privacy, Login, Channel and SimulatorMsg. Update, Patch and
 * Notice are nested objects mapped to UpdateDao, Patch and NoticeDao. Missing nested keys leave
 * those fields null, and a missing onlineTime leaves 0.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class InitDao extends BaseDao {
    @SerializedName("QQ")
    String QQ;

    @SerializedName("Phone")
    String phone;

    @SerializedName("Agreement")
    String agreement;

    @SerializedName("Privacy")
    String privacy;


    @SerializedName("Login")
    String Login;


    /**
     * Nested update object; null when the key is absent, so check getUpdate before use.
     */
    @SerializedName("Update")
    UpdateDao Update;

    public Patch getPatch() {
        return patch;
    }

    public void setPatch(Patch patch) {
        this.patch = patch;
    }

    @SerializedName("Patch")
    Patch patch;

    public NoticeDao getNotice() {
        return Notice;
    }

    public void setNotice(NoticeDao notice) {
        Notice = notice;
    }

    /**
     * NoticeDao carries its own Notice integer and Content, so this field sits one level above
     * that integer flag.
     */
    @SerializedName("Notice")
    NoticeDao Notice;

    /**
     * The JSON key onlineTime differs in case from the field name, so this annotation must match
     * it exactly for the value to arrive.
     */
    @SerializedName("onlineTime")
    int onLineTime;

    @SerializedName("Channel")
    String Channel;

    @SerializedName("SimulatorMsg")
    String simulatorMsg;

    public String getSimulatorMsg() {
        return simulatorMsg;
    }

    public void setSimulatorMsg(String simulatorMsg) {
        this.simulatorMsg = simulatorMsg;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public int getOnLineTime() {
        return onLineTime;
    }

    public void setOnLineTime(int onLineTime) {
        this.onLineTime = onLineTime;
    }

    public String getLogin() {
        return Login;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getQQ() {
        return QQ;
    }

    public UpdateDao getUpdate() {
        return Update;
    }

    public void setLogin(String login) {
        Login = login;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public void setUpdate(UpdateDao update) {
        Update = update;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }

    @SerializedName("QQGroup")
    String qqGroup;

    /**
     * Leaves out patch and simulatorMsg; the nested objects print through their own toString where
     * they define one.
     */
    @Override
    public String toString() {
        return "InitDao{" +
                "QQ='" + QQ + '\'' +
                ", phone='" + phone + '\'' +
                ", agreement='" + agreement + '\'' +
                ", privacy='" + privacy + '\'' +
                ", Login='" + Login + '\'' +
                ", onLineTime='" + onLineTime + '\'' +
                ", Update=" + Update +
                ", Notice=" + Notice +
                ", Channel='" + Channel + '\'' +
                ", qqGroup='" + qqGroup + '\'' +
                '}';
    }


}
