/*
 * Gift-bag list contract. Between start and stop, the presenter loads gift bags from an offset.
 * The view receives the GiftBagItem list or a failure message.
 */
package com.EldaLio.module.user.contracts;

import android.content.Context;

import com.EldaLio.data.model.GiftBagItem;

import java.util.List;

/**
 * 礼包列表 (Gift/GetList)
 */
public interface GiftBagListContract {
    interface GiftBagListView {
        void showGiftBagData(List<GiftBagItem> giftBagList);

        void getGiftBagFailed(String msg);

        void setPresenter(GiftBagListPresenter presenter);
    }

    interface GiftBagListPresenter {
        void start();

        void loadGiftBags(Context context, int offset);

        void stop();
    }
}
