/*
 * Mutable, serializable holder for one recharge order, which the game fills through setters and
 * Lgame.payment passes to LSDK. Each field stays null until its setter runs, and getters return
 * exactly what was set, with no checks or conversion.
 */
package com.EldaLio.common;

import java.io.Serializable;

/**
 * 游戏内充值接口参数模型。
 */
public final class PaymentInfo implements Serializable {
    /**
     * All thirteen fields are Strings, including number-like ones such as level, vip and balance,
     * so the caller decides their format. Because the class is Serializable, a whole instance can
     * be written to a stream or placed in an Intent extra.
     */
    private String productId, roleId, roleName, level, vip, userCode, serverId, serverName, partyName, billNo, currency, extraInfo,balance;

    public String getBalance() {
        return balance;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getLevel() {
        return level;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getProductId() {
        return productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getVip() {
        return vip;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
