/*
 * Presenter for the forgotten-account screen, built over ForgetAccountPresenter. loadAccounts asks
 * the base for all accounts on the device's context. The contract view passes a loaded list to
 * showAccountList and an error message to showMessage. start and destroy map onto the base's
 * subscribe and unsubscribe, and the constructor registers this object with the screen.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.module.login.contract.ForgetAccountContract;
import com.EldaLio.module.login.contract.forgetaccount.ForgetAccountPresenter2;
import com.EldaLio.module.login.contract.forgetaccount.ForgetAccountView;
import com.EldaLio.remote.bean.AccountDao;

import java.util.List;

public class ForgetAccountPresenterImpl extends ForgetAccountPresenter implements ForgetAccountPresenter2 {

    public ForgetAccountPresenterImpl(final ForgetAccountView v) {
        super(new ForgetAccountContract.View() {
            @Override
            public void loadedAllAccountFail(String msg) {
                v.showMessage(msg);
            }

            @Override
            public void loadedAllAccountSuccess(List<AccountDao> list) {
                v.showAccountList(list);
            }

            @Override
            public void setPresenter(ForgetAccountContract.Presenter presenter) {
            }
        });
        v.setPresenter(this);
    }

    @Override
    public void loadAccounts(Context context) {
        loadAllAccounts(context);
    }

    @Override
    public void start() {
        subscribe();
    }

    @Override
    public void destroy() {
        unsubscribe();
    }
}
