/*
 * Bind-account contract. The presenter binds a user name and password and has a
 * subscribe/unsubscribe lifecycle. The view gets a success or failure message and its presenter.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

public interface BindAccountContract {
    interface View {
        void BindAccountFail(String message);

        void BindAccountSuccess(String message);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void BindAccount(Context context, String userName, String pwd);

        void subscribe();

        void unsubscribe();
    }
}
