/*
 * Holds an order response that Gson fills on top of the BaseDao fields. Annotated fields take the
 * capitalized keys OrderId, Channel, Amount, Subject, Ext, PayType and FusePay. The remaining
 * private fields have no annotation, so Gson matches them by their exact field names, such as
 * balance or roleId, and their setters let code fill them directly. Nested JSON becomes an array
 * of DamePTypeDao entries and one FusePayDao.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class DamePOrderDao extends BaseDao {
    @SerializedName("OrderId")
    String OrderId;

    @SerializedName("Channel")
    String Channel;

    @SerializedName("Amount")
    String Amount;

    @SerializedName("Subject")
    String Subject;

    @SerializedName("Ext")
    String Ext;

    /**
     * Pay-type entries in response order; the array stays null when the key is absent, so check it
     * before iterating.
     */
    @SerializedName("PayType")
    DamePTypeDao[] PayType;


    /**
     * Nested object whose only field is productId; null when the response has no FusePay key.
     */
    @SerializedName("FusePay")
    FusePayDao FusePay;

    public FusePayDao getFusePay() {
        return FusePay;
    }

    public void setFusePay(FusePayDao fusePay) {
        FusePay = fusePay;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * No SerializedName, so Gson fills it only from a lowercase balance key; placing it between
     * accessors does not affect mapping.
     */
    private String balance;
    public String getAmount() {
        return Amount;
    }

    public String getChannel() {
        return Channel;
    }

    public String getExt() {
        return Ext;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getSubject() {
        return Subject;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    private String level;
    private String vip;

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    private String partyName;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    private String productId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * These fields likewise map by field name, for example the key roleId, and stay null when
     * absent.
     */
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String billNo;
    private String currency;
    private String extraInfo;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public DamePTypeDao[] getPayType() {
        return PayType;
    }

    /**
     * Prints only the annotated string fields and PayType; being an array, PayType shows as a
     * type-and-hash string, not its entries, and the private fields are left out.
     */
    @Override
    public String toString() {
        return "DamePOrderDao{" +
                "OrderId='" + OrderId + '\'' +
                ", Channel='" + Channel + '\'' +
                ", Amount='" + Amount + '\'' +
                ", Subject='" + Subject + '\'' +
                ", Ext='" + Ext + '\'' +
                ", PayType='" + PayType + '\'' +
                '}';
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public void setExt(String ext) {
        Ext = ext;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setPayType(DamePTypeDao[] payType) {
        PayType = payType;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }
}
