/*
 * Joins a GiftBagView to ReceiveGiftBagPresenter by acting as that presenter's list view and as
 * the presenter the GiftBagView sees. Requests go out through the inner presenter. Replies come
 * back through showGiftBagData or getGiftBagFailed, which pass them on to the GiftBagView.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.data.model.GiftBagItem;
import com.EldaLio.module.user.contract.gift.GiftBagPresenter;
import com.EldaLio.module.user.contract.gift.GiftBagView;
import com.EldaLio.module.user.contracts.GiftBagListContract;
import com.EldaLio.module.user.presenters.ReceiveGiftBagPresenter;

import java.util.List;

/**
 * GiftBagFragment's presenter: the first page of the gift list through ReceiveGiftBagPresenter.
 */
public class GiftBagPresenterImpl implements GiftBagPresenter, GiftBagListContract.GiftBagListView {
    private GiftBagView view;
    private GiftBagListContract.GiftBagListPresenter presenter;

    public GiftBagPresenterImpl(GiftBagView view) {
        this.view = view;
        // ReceiveGiftBagPresenter's constructor calls setPresenter on this object, so the
        // presenter field is filled before this constructor returns. The new instance is reachable
        // only through that field.
        new ReceiveGiftBagPresenter(this);
        view.setPresenter(this);
    }

    @Override
    public void loadGiftBags(Context context) {
        // Always asks for offset 0, so only the first page is ever requested from here.
        presenter.loadGiftBags(context, 0);
    }

    @Override
    public void subscribe() {
        presenter.start();
    }

    @Override
    public void unsubscribe() {
        presenter.stop();
    }

    @Override
    public void showGiftBagData(List<GiftBagItem> giftBagList) {
        view.onGiftsLoaded(giftBagList);
    }

    @Override
    public void getGiftBagFailed(String msg) {
        // Also receives "noData" when the reply holds no items, so the view gets that string here
        // as well.
        view.onDataMessage(msg);
    }

    @Override
    public void setPresenter(GiftBagListContract.GiftBagListPresenter presenter) {
        this.presenter = presenter;
    }
}
