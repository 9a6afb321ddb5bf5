/*
 * Mutable user record with empty-string and false defaults, so a fresh instance never has null
 * fields.
 */
package com.EldaLio.user;

import com.google.gson.Gson;

public class User {
    private String uid = "";
    private String userName = "";
    private String pwd = "";
    private boolean login = false;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    @Override
    public String toString() {
        // Gson writes every non-transient field, pwd included, so the JSON holds all four values.
        return new Gson().toJson(this);
    }
}
