package com.EldaLio.module.user.fragment.giftBag;

import android.view.View;

class GiftBagOperateListener implements View.OnClickListener {
    private final GiftBagDetailFragment fragment;

    GiftBagOperateListener(GiftBagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a server list yet, it is fetched first and the dialog opens when it arrives.
        if (fragment.mGameServerList == null || fragment.mGameServerList.isEmpty()) {
            fragment.toGetServerList = true;
            fragment.mPresenter.loadServerList(fragment.getActivity());
        } else {
            fragment.showSelectDialog();
        }
    }
}
