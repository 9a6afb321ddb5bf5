/*
 * Account-bind contract with a start/stop lifecycle. The presenter can send a verification code to
 * a phone and bind an account name and password. The view gets a success message or error text for
 * a toast.
 */
package com.EldaLio.module.user.contracts;

import android.content.Context;

public interface AccountBindContract {
    interface AccountBindView {
        void onChangeSuccess(String message);

        void showToast(String error);

        void setPresenter(AccountBindPresenter presenter);
    }

    interface AccountBindPresenter {
        void start();

        void sendVerifyCode(Context context, String phone);

        void bindAccount(Context context, String account, String password);

        void stop();
    }
}
