/*
 * Loads gift bags using a Context, and offers subscribe and unsubscribe lifecycle calls.
 */
package com.EldaLio.module.user.contract.gift;

import android.content.Context;

public interface GiftBagPresenter {
    void loadGiftBags(Context context);

    void subscribe();

    void unsubscribe();
}
