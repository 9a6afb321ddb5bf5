/*
 * Binds an account name and password. ChangeAccountPresenterImpl implements it on top of
 * BindAccountContract.
 */
package com.EldaLio.module.user.contract.account;

import android.content.Context;

public interface ChangeAccountPresenter {
    void bindAccount(Context context, String account, String password);
}
