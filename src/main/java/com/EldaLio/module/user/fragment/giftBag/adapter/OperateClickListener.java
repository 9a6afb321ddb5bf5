/*
 * Row click handler bound to one GiftBagItem. It reads the adapter's listener when clicked and
 * forwards the item, doing nothing if no listener is set.
 */
package com.EldaLio.module.user.fragment.giftBag.adapter;

import android.view.View;

import com.EldaLio.data.model.GiftBagItem;

class OperateClickListener implements View.OnClickListener {
    private final GiftBagListAdapter adapter;
    private final GiftBagItem item;

    OperateClickListener(GiftBagListAdapter adapter, GiftBagItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onOperate(item);
        }
    }
}
