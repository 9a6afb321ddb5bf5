/*
 * Presenter that registers a user name and password, with subscribe and unsubscribe hooks.
 */
package com.EldaLio.module.login.contract.register;

import android.content.Context;

public interface AccountRegisterPresenter {
    void register(Context context, String userName, String password);

    void subscribe();

    void unsubscribe();
}
