/*
 * Lists the user's gift bags. onStart asks the GiftBagPresenter to load them, and results come
 * back through onGiftsLoaded, which installs a fresh GiftBagListAdapter, or through onDataMessage,
 * which switches to the empty view or shows a toast. The adapter calls showItemMessage through its
 * listener to show an item's content. The presenter reference arrives through setPresenter after
 * the constructor creates GiftBagPresenterImpl with this view.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.data.model.GiftBagItem;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.user.fragment.giftBag.adapter.GiftBagListAdapter;
import com.EldaLio.module.user.contract.gift.GiftBagPresenter;
import com.EldaLio.module.user.contract.gift.GiftBagView;
import com.EldaLio.module.user.presenter.GiftBagPresenterImpl;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;

import java.util.List;

public class GiftBagFragment extends BaseAccountFragment implements GiftBagView, GiftBagListAdapter.OperateListener {
    private ListView listView;
    private TextView noDataView;
    private GiftBagListAdapter adapter;
    private GiftBagPresenter presenter;

    public GiftBagFragment() {
        new GiftBagPresenterImpl(this);
    }

    @Override
    public void onGiftsLoaded(List<GiftBagItem> giftBagItems) {
        // A new adapter replaces the list's previous one on every load, with this fragment as its
        // listener. The list comes back in place of an empty view an earlier load showed.
        listView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        adapter = new GiftBagListAdapter(giftBagItems);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onOperate(GiftBagItem item) {
        // Called by the adapter through OperateListener; the item's content text is shown
        // as a toast.
        ToastUtils.showToastOnUiThread(getActivity(), item.getContent());
    }


    @Override
    public void onDataMessage(String message) {
        // Null or empty messages are ignored. The exact text "noData" hides the list and shows the
        // empty view, and any other text becomes a toast.
        if (!TextUtils.isEmpty(message)) {
            if (message.equals("noData")) {
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showToastOnUiThread(getActivity(), message);
            }
        }
    }

    public void bindPresenter(GiftBagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "l_frg_gift_bag", "layout"), container, false);
        listView = ((ListView) rootView.findViewById(ResourceUtils.getResourceId(getActivity(), "l_frg_gift_bag_listView", "id")));
        noDataView = ((TextView) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_gift_bag_noData")));
        ((BaseAccountActivity) getActivity()).setTitleText("礼包");
        ((BaseAccountActivity) getActivity()).showBackButton(true);
        return rootView;
    }

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((GiftBagPresenter) presenter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading is skipped when no activity is attached. Because it runs in onStart, the data is
        // requested again each time the fragment becomes visible.
        if (getActivity() != null) {
            presenter.loadGiftBags(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // subscribe runs on every resume, while unsubscribe runs only once, in onDestroy.
        presenter.subscribe();
    }
}
