/*
 * Receives loaded GiftBagItem lists or a text message, and its presenter typed as Object.
 */
package com.EldaLio.module.user.contract.gift;

import com.EldaLio.data.model.GiftBagItem;

import java.util.List;

public interface GiftBagView {
    void onGiftsLoaded(List<GiftBagItem> giftBagItems);

    void onDataMessage(String message);

    void setPresenter(Object presenter);
}
