/*
 * Holds a login response on top of the BaseDao fields. UserCode, UserName, LoginToken, SecretToken
 * and password start as empty strings, so a key missing from the JSON yields an empty string
 * rather than null, since Gson uses the implicit no-arg constructor. Mobile, IDCard and OneKey are
 * integer flags defaulting to 0. MobileNum and AccountName stay null when absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class LoginDao extends BaseDao {
    @SerializedName("UserCode")
    String UserCode = "";

    @SerializedName("UserName")
    String UserName = "";

    @SerializedName("LoginToken")
    String LoginToken = "";



    public String getLoginToken() {
        return LoginToken;
    }

    public void setLoginToken(String loginToken) {
        LoginToken = loginToken;
    }

    public void setSecretToken(String secretToken) {
    }


    public String getUserCode() {
        return UserCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }


    /**
     * An absent key leaves 0, which cannot be told apart from a sent 0.
     */
    @SerializedName("Mobile")
    int Mobile;
    @SerializedName("IDCard")
    int IDCard;
    @SerializedName("OneKey")
    int  OneKey;
    @SerializedName("MobileNum")
    String MobileNum;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * No SerializedName, so Gson reads it only from a key named password.
     */
    String password = "";
    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    @SerializedName("AccountName")
    String AccountName;

    public int getIDCard() {
        return IDCard;
    }

    public int getMobile() {
        return Mobile;
    }

    public int getOneKey() {
        return OneKey;
    }

    public String getMobileNum() {
        return MobileNum;
    }

    public void setIDCard(int IDCard) {
        this.IDCard = IDCard;
    }

    public void setMobile(int mobile) {
        Mobile = mobile;
    }

    public void setOneKey(int oneKey) {
        OneKey = oneKey;
    }

    public void setMobileNum(String mobileNum) {
        MobileNum = mobileNum;
    }

    @Override
    public String toString() {
        return "LoginDao{" +
                "UserCode='" + UserCode + '\'' +
                ", UserName='" + UserName + '\'' +
                ", LoginToken='" + LoginToken + '\'' +
                ", SecretToken='" + SecretToken + '\'' +
                ", Mobile=" + Mobile +
                ", IDCard=" + IDCard +
                ", OneKey=" + OneKey +
                ", l_password='" + password + '\'' +
                ", MobileNum=" + MobileNum +
                ", AccountName='" + AccountName + '\'' +
                '}';
    }

    /**
     * Declared after the methods, yet its initializer still runs during construction like the
     * others, so it too starts as an empty string.
     */
    @SerializedName("SecretToken")
    String SecretToken = "";


    public String getSecretToken() {
        return SecretToken;
    }

}
