/*
 * Shows the user's claimed gift bags as a pull-to-refresh list loaded in pages of 10 through the
 * presenter. loadLength is the offset sent with each request: 0 for the first page or a pull-down
 * refresh, and 10 more for each load-more. A success result replaces the rows at offset 0 and
 * otherwise appends them, while a failure switches to the empty view or steps the offset back.
 * Tapping an item's operate control copies its code to the clipboard. The presenter is subscribed
 * in onResume and unsubscribed in onDestroy.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.data.model.GiftBagDao;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.user.contract.MyGiftBagContract;
import com.EldaLio.module.user.adapter.MyGiftBagAdapter;
import com.EldaLio.module.user.presenter.MyGiftBagPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.PullToRefresh.RefreshListView;
import com.EldaLio.wight.PullToRefresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的礼包
 */
public class MyGiftBagFragment extends BaseAccountFragment implements MyGiftBagContract.MyGiftBagContractView, MyGiftBagAdapter
        .MyGiftBagAdapterListener, OnRefreshListener {
    private MyGiftBagContract.MyGiftBagContractPresenter mPresenter;
    private RefreshListView mLvGiftBag;
    private TextView mTvNoData;
    private List<GiftBagDao> mMyGiftBagDaoList;
    private MyGiftBagAdapter mMyGiftBagAdapter;
    /**
     * Example: two load-mores raise it to 20; if that page returns "noData" it drops back to 10,
     * so the next load-more asks for 20 again.
     */
    private int loadLength = 0;

    /**
     * mPresenter is set only when the presenter calls setPresenter with itself.
     */
    public MyGiftBagFragment() {
        new MyGiftBagPresenter(this);
    }


    private void initListView() {
        // The adapter wraps this list instance, so later results mutate the list and notify
        // instead of replacing it.
        mMyGiftBagDaoList = new ArrayList<>();
        mMyGiftBagAdapter = new MyGiftBagAdapter(mMyGiftBagDaoList);
        mLvGiftBag.setAdapter(mMyGiftBagAdapter);
        mLvGiftBag.setOnRefreshListener(this);
        mMyGiftBagAdapter.setListener(this);

    }

    @Override
    public void loadMyGiftBagByIdFail(String message) {
        // Both indicators are hidden because either a refresh or a load-more may have started the
        // request.
        mLvGiftBag.hideHeaderView();
        mLvGiftBag.hideFooterView();
        if (!TextUtils.isEmpty(message)) {
            // "noData" on the first page switches to the empty view; on a later page it keeps the
            // items and steps the offset back. Other errors show the empty view only when nothing
            // is loaded; otherwise they keep the items and show a toast.
            if (message.equals("noData")) {
                if (loadLength > 0) {
                    loadLength -= 10;
                } else {
                    mLvGiftBag.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            } else {
                if (mMyGiftBagDaoList == null || mMyGiftBagDaoList.size() == 0) {
                    mLvGiftBag.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getActivity(), message);
                }
            }
        }
    }

    @Override
    public void loadMyGiftBagSuccess(List<GiftBagDao> list) {
        // Once any page arrives the list view is shown and the empty view hidden, even when the
        // list is empty.
        mLvGiftBag.hideFooterView();
        mLvGiftBag.hideHeaderView();
        mLvGiftBag.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
        if (loadLength == 0) {
            if (mMyGiftBagAdapter == null) {
                // This branch binds the adapter to the incoming list itself, not to
                // mMyGiftBagDaoList.
                mMyGiftBagAdapter = new MyGiftBagAdapter(list);
                mLvGiftBag.setAdapter(mMyGiftBagAdapter);
                mMyGiftBagAdapter.setListener(this);
            } else {
                mMyGiftBagDaoList.clear();
                mMyGiftBagDaoList.addAll(list);
                mMyGiftBagAdapter.notifyDataSetChanged();
            }
        } else {
            if (mMyGiftBagAdapter == null) {
                mMyGiftBagAdapter = new MyGiftBagAdapter(list);
                mLvGiftBag.setAdapter(mMyGiftBagAdapter);
                mMyGiftBagAdapter.setListener(this);
            } else {
                mMyGiftBagDaoList.addAll(list);
                mMyGiftBagAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "l_frg_gift_bag_my_gift_bag_k", "layout"), container, false);
        mLvGiftBag = (RefreshListView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "k_frg_gift_bag_my_gift_bag_listView", "id"));
        mTvNoData = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "k_frg_my_gift_bag_receiveGiftBag_noData"));
        initListView();
        // The first page (offset 0) is requested as soon as the views exist.
        if (getActivity() != null) {
            mPresenter.loadMyGiftBag(getActivity(), loadLength);
        }

        ((BaseAccountActivity) getActivity()).setTitleText("我的礼包");
        ((BaseAccountActivity) getActivity()).showCloseButton(true);
        ((BaseAccountActivity) getActivity()).showReturnButton(true);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public void onDownPullRefresh() {
        // A refresh restarts from offset 0, so its result replaces all rows.
        loadLength = 0;
        mPresenter.loadMyGiftBag(getActivity(), loadLength);
    }

    @Override
    public void onLoadingMore() {
        loadLength += 10;
        mPresenter.loadMyGiftBag(getActivity(), loadLength);
    }

    @Override
    public void onOperateGiftBagClick(GiftBagDao dao) {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The code is copied as plain text with the label "text".
        cmb.setPrimaryClip(ClipData.newPlainText("text", dao.getCode()));
        ToastUtils.showToast(getActivity(), "礼包码复制成功");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribe runs on every resume, while unsubscribe runs only in onDestroy.
        mPresenter.subscribe();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setPresenter(MyGiftBagContract.MyGiftBagContractPresenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Resets the offset and empties the list without notifying the adapter; the list view is
     * redrawn only when the next result notifies it.
     */
    public void resetDataToOrignal() {
        loadLength = 0;
        mMyGiftBagDaoList.clear();
    }

}
