package com.EldaLio.module.user.contracts;

import android.content.Context;

import com.EldaLio.data.model.GiftBagItem;

import java.util.List;

/**
 * 礼包列表 (Gift/GetList)
 */
public interface PhoneBindContract {
    interface PhoneBindView {
        void showGiftBagData(List<GiftBagItem> giftBagList);

        void getGiftBagFailed(String msg);

        void setPresenter(PhoneBindPresenter presenter);
    }

    interface PhoneBindPresenter {
        void start();

        void fetchUserData(Context context, int offset);

        void stop();
    }
}
