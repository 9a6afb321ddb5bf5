/*
 * Presenter for account login by user name and password, with subscribe and unsubscribe hooks.
 */
package com.EldaLio.module.login.contract.accountlogin;

import android.content.Context;

public interface AccountLoginPresenter {
    void login(Context context, String userName, String password);

    void subscribe();

    void unsubscribe();
}
