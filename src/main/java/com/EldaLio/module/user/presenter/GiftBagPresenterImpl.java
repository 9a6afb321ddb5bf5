package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.data.model.GiftBagItem;
import com.EldaLio.module.user.contract.gift.GiftBagPresenter;
import com.EldaLio.module.user.contract.gift.GiftBagView;
import com.EldaLio.module.user.contracts.PhoneBindContract;
import com.EldaLio.module.user.presenters.BindPhonePresenter2;

import java.util.List;

/**
 * GiftBagFragment's presenter: the first page of the gift list through BindPhonePresenter2.
 */
public class GiftBagPresenterImpl implements GiftBagPresenter, PhoneBindContract.PhoneBindView {
    private GiftBagView view;
    private PhoneBindContract.PhoneBindPresenter presenter;

    public GiftBagPresenterImpl(GiftBagView view) {
        this.view = view;
        new BindPhonePresenter2(this);
        view.setPresenter(this);
    }

    @Override
    public void loadGiftBags(Context context) {
        presenter.fetchUserData(context, 0);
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
        view.onDataMessage(msg);
    }

    @Override
    public void setPresenter(PhoneBindContract.PhoneBindPresenter presenter) {
        this.presenter = presenter;
    }
}
