/*
 * Bind-phone contract. The presenter requests a verification code and binds a phone with that
 * code. The view hears verify success, bind success or one shared fail message.
 * BindPhonePresenterImpl plays the view role.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

public interface BindPhoneContract {
    interface View {
        void BindPhoneSuccess(String message);

        void fail(String message);

        void verifySuccess(String message);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void BindPhone(Context context, String phone, String verificationCode);

        void verify(Context context, String phone);

        void subscribe();

        void unsubscribe();
    }
}
