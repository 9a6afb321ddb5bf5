/*
 * View/presenter pair for resetting a password in two steps. First verify requests a code for a
 * mobile number, then forgetPassword sends the mobile, code and new password. Each step has its
 * own success callback, and both share fail.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

public interface ForgetPasswordContract {

    interface View {
        void fail(String msg);

        void forgetPasswordSuccess(String msg);

        void verifySuccess(String msg);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void verify(Context context, String mobile);

        void forgetPassword(Context context, String mobile, String verify, String password);
    }
}
