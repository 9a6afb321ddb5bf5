/*
 * Lazily created singleton holding one in-memory User. saveUser fills it, marks it logged in and
 * persists it through UserInfo. readUser returns a stored copy without replacing the held one.
 * cleanUser swaps in a blank User.
 */
package com.EldaLio.user;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 当前登录用户
 */
public class UserManager {
    private static UserManager instance;
    private User user = new User();

    /**
     * synchronized so that two threads calling it first can't create two instances.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public User getUser() {
        return user;
    }

    public boolean isLogin() {
        return user.isLogin();
    }

    public void saveUser(String userName, String pwd, String uid) {
        user.setUserName(userName);
        user.setPwd(pwd);
        user.setUid(uid);
        user.setLogin(true);
        // A persistence failure is only printed. The in-memory user stays filled and logged in.
        try {
            new UserInfo().saveUserInfo(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public User readUser() {
        try {
            UserInfo userInfo = new UserInfo();
            if (userInfo.isFile()) {
                String json = userInfo.readUserInfo();
                if (!TextUtils.isEmpty(json)) {
                    return new Gson().fromJson(json, User.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when there is no file, the content is empty, or reading or parsing throws.
        return null;
    }

    public void cleanUser() {
        // Replaces the object rather than resetting it, so references taken earlier from getUser
        // keep the old values.
        user = new User();
    }
}
