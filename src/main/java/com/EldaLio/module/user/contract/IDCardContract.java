/*
 * Real-name contract. The presenter submits a real name and ID number, and loads the user's stored
 * real-name data. The view gets a success or failure message for each, with the name and ID card
 * on a successful load.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

public interface IDCardContract {
    interface View {
        void IDCardSuccess(String message);

        void IDCardFail(String message);

        void loadUserRealSuccess(String userName, String IDCard);

        void loadUserRealFail(String message);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void IDCard(Context context, String realName, String idNumber);

        void userReal(Context context);

        void subscribe();

        void unsubscribe();
    }
}
