// Stand-in for the 602 channel SDK's login/logout listener.
package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.entiy.S6User;

public interface IUserListener {
    void onLogin(int code, S6User user);

    void onLogout(int code, String msg);
}
