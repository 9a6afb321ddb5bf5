/*
 * Password change by phone. The presenter sends a verification code to a phone, then sets a new
 * password using that code. The view gets both successes and one shared fail message.
 * ChangePasswordPresenterImpl implements the view side.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

public interface PhoneChangesPwdContract {
    interface View {
        void fail(String message);

        void phoneChangesPwdSuccess(String msg);

        void verifySuccess(String msg);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void phoneChangesPwd(Context context, String newPassword, String phoneNumber, String verifyCode);

        void verify(Context context, String phone);

        void subscribe();

        void unsubscribe();
    }
}
