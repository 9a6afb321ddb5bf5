/*
 * Turns a gift-list reply for ReceiveGiftBagPresenter into calls on that presenter's list view.
 * Items go to showGiftBagData. Empty replies and failures go to getGiftBagFailed.
 */
package com.EldaLio.module.user.presenters;

import com.EldaLio.data.model.GiftBagItem;
import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gift list reply: the items sit under "Data". An empty page is reported as "noData".
 */
class GiftBagListCallback implements RequestCallback<String> {
    private final ReceiveGiftBagPresenter presenter;

    GiftBagListCallback(ReceiveGiftBagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String json) {
        // A reply that isn't a JSON object throws here, and nothing catches it in this method.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        // A missing or JSON-null "Data" yields a null list, which the check below treats like an
        // empty one.
        List<GiftBagItem> list = new Gson().fromJson(object.get("Data"), new TypeToken<List<GiftBagItem>>() {
        }.getType());
        if (list == null || list.isEmpty()) {
            presenter.view.getGiftBagFailed("noData");
        } else {
            presenter.view.showGiftBagData(list);
        }
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.getGiftBagFailed(msg);
    }
}
