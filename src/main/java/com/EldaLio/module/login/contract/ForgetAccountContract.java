/*
 * View/presenter pair for listing accounts: loadAllAccounts ends in either a list of AccountDao or
 * a failure message on the view.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.remote.bean.AccountDao;

import java.util.List;

public interface ForgetAccountContract {

    interface View {
        void loadedAllAccountFail(String msg);

        void loadedAllAccountSuccess(List<AccountDao> list);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void loadAllAccounts(Context context);
    }
}
