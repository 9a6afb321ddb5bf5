/*
 * Unbind-phone contract. The presenter requests a code for a mobile number and then unbinds with
 * that code. The view gets verify success, an unbind success carrying a message and a result
 * string, or a fail message.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

public interface UnbindingUserPhoneContract {
    interface View {
        void fail(String msg);

        void unBindingUserPhoneSuccess(String msg, String result);

        void verifySuccess(String msg);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void unBindingUserPhone(Context context, String mobile, String code);

        void verify(Context context, String mobile);

        void subscribe();

        void unsubscribe();
    }
}
