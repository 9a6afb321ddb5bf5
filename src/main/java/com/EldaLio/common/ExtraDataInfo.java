/*
 * Plain holder for a player's game context: scene, process, role, level, server, VIP, balance,
 * currency, power and user code. Each field is null until its setter is called. Every value,
 * numeric ones included, is stored as a String, so no parsing or range check happens here. A
 * caller fills the fields it knows and passes the object on whole.
 */
package com.EldaLio.common;

public class ExtraDataInfo {
    /**
     * The underscore in scene_Id is kept in both its getter and its setter name.
     */
    private String scene_Id;
    private String processId;
    private String roleId;
    private String roleTime;
    private String roleName;
    /**
     * Level, vip, balance and power are kept as text; any numeric meaning belongs to whoever reads
     * them.
     */
    private String level;
    private String serverId;
    private String serverName;
    private String vip;
    private String balance;
    private String currency;
    private String power;
    private String userCode;

    public String getScene_Id() {
        return scene_Id;
    }

    public void setScene_Id(String scene_Id) {
        this.scene_Id = scene_Id;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleTime() {
        return roleTime;
    }

    public void setRoleTime(String roleTime) {
        this.roleTime = roleTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
