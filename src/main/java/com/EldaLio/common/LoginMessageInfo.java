/*
 * Plain holder for the three values naming a logged-in user: the user code, the user name and the
 * login token. Each stays null until its setter is called.
 */
package com.EldaLio.common;

public class LoginMessageInfo {
    private String userCode;
    private String userName;
    private String loginToken;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
