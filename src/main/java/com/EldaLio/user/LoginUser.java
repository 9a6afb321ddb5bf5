/*
 * Serializable pair of a name and password with a login type. The type defaults to ACCOUNT_PWD
 * when the two-argument constructor is used.
 */
package com.EldaLio.user;

import java.io.Serializable;

public class LoginUser implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String psw;
    private LoginType type = LoginType.ACCOUNT_PWD;

    public LoginUser(String name, String psw) {
        this.name = name;
        this.psw = psw;
    }

    /**
     * A null type is stored as given and replaces the default.
     */
    public LoginUser(String name, String psw, LoginType type) {
        this.name = name;
        this.psw = psw;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPsw() {
        return psw;
    }

    public LoginType getType() {
        return type;
    }

    public void setType(LoginType type) {
        this.type = type;
    }

    public enum LoginType {
        ACCOUNT_PWD, FAST_LOGIN, PHONE_CODE
    }
}
