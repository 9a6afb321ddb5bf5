/*
 * My-gift-bag contract. The presenter loads the user's gift bags starting at an offset, with a
 * subscribe/unsubscribe lifecycle. The view receives the GiftBagDao list or a failure message.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.data.model.GiftBagDao;

import java.util.List;

public interface MyGiftBagContract {
    interface MyGiftBagContractView {
        void loadMyGiftBagByIdFail(String message);

        void loadMyGiftBagSuccess(List<GiftBagDao> list);

        void setPresenter(MyGiftBagContractPresenter presenter);
    }

    interface MyGiftBagContractPresenter {
        void loadMyGiftBag(Context context, int offset);

        void subscribe();

        void unsubscribe();
    }
}
