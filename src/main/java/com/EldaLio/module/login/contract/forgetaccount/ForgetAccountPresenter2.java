/*
 * Presenter that loads accounts for a context, with start and destroy hooks.
 */
package com.EldaLio.module.login.contract.forgetaccount;

import android.content.Context;

public interface ForgetAccountPresenter2 {
    void loadAccounts(Context context);

    void start();

    void destroy();
}
