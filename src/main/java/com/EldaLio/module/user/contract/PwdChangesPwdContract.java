/*
 * Password change using the old password. The presenter sends the old and new passwords. The view
 * gets a success or failure message and receives its presenter.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

public interface PwdChangesPwdContract {
    interface View {
        void fail(String message);

        void pwdChangesPwdSuccess(String msg);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void pwdChangesPwd(Context context, String oldPwd, String newPwd);

        void subscribe();

        void unsubscribe();
    }
}
