/*
 * Shows a paged, pull-to-refresh list of gift bags. Its presenter is created in the constructor
 * and hands itself back through setPresenter. Loads run through presenter.loadGiftBags with the
 * offset loadLength, which moves in steps of 10. Results come back through showGiftBagData, which
 * replaces or appends rows in the list the adapter shares, or through getGiftBagFailed. Tapping an
 * item's operate button opens GiftBagDetailFragment for that bag. The list header also links to
 * MyGiftBagFragment.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.data.model.GiftBagItem;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.user.contracts.GiftBagListContract;
import com.EldaLio.module.user.fragment.giftBag.adapter.GiftBagListAdapter;
import com.EldaLio.module.user.presenters.ReceiveGiftBagPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.DebugLogUtil;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.PullToRefresh.OnRefreshListener;
import com.EldaLio.wight.PullToRefresh.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取礼包的碎片
 * <p/>
 * 表现层
 */
public class ReceiveGiftBagFragment extends BaseAccountFragment implements GiftBagListContract.GiftBagListView, GiftBagListAdapter.OperateListener,OnRefreshListener {
    private RefreshListView mLvGiftBag;

    private TextView mTvNoData;

    /**
     * Backing list shared by reference with mReceiveGiftBagAdapter. Rows change by mutating this
     * list and then calling notifyDataSetChanged.
     */
    private List<GiftBagItem> giftBagLists;

    private GiftBagListAdapter mReceiveGiftBagAdapter;

    /**
     * Paging offset sent to the presenter. A value of 0 means the first page, and showGiftBagData
     * then replaces rows instead of appending. Load-more adds 10 before each request.
     */
    private int loadLength=0;

    /**
     * Set through setPresenter while the constructor runs, so it is in place before any lifecycle
     * callback uses it.
     */
    private GiftBagListContract.GiftBagListPresenter presenter;

    public ReceiveGiftBagFragment() {
        // the presenter hands itself back through setPresenter
        new ReceiveGiftBagPresenter(this);
    }

    /**
     * 初始化列表
     */
    private void initListView(){
        giftBagLists=new ArrayList<GiftBagItem>();
        // The adapter holds the same list object as giftBagLists, so later clear and addAll calls
        // show up once it is notified.
        mReceiveGiftBagAdapter=new GiftBagListAdapter(giftBagLists);
        mReceiveGiftBagAdapter.setListener(this);
        mLvGiftBag.setAdapter(mReceiveGiftBagAdapter);
        mLvGiftBag.setOnRefreshListener(this);
    }

    @Override
    public void getGiftBagFailed(String msg) {
        // Both the header and footer indicators are hidden whichever request failed, so a refresh
        // or load-more spinner stops.
        mLvGiftBag.hideFooterView();
        mLvGiftBag.hideHeaderView();
        if (!TextUtils.isEmpty(msg)){
            // The "noData" message means the requested page was empty. Example: after pages at 0
            // and 10, load-more sends 20 and gets noData. loadLength drops back to 10, so the next
            // pull-up asks for 20 again.
            if (msg.equals("noData")){
                if (loadLength>0){
                    //没有更多礼包，已展示的保留，偏移退回
                    loadLength-=10;
                }else {
                    //什么都没有展示出来
                    mLvGiftBag.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }else {
                // Any other error message hides the list only when nothing is shown yet. Otherwise
                // the rows stay and the message appears as a toast.
                if (giftBagLists==null||giftBagLists.size()==0){
                    mLvGiftBag.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }else {
                    ToastUtils.showToastOnUiThread(getActivity(),msg);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by name at runtime through ResourceUtils instead of
        // through generated R fields.
        View view=inflater.inflate(ResourceUtils.getResourceId(getActivity(),"l_frg_gift_bag_receive_gift_bag_k","layout"),container,false);
        mLvGiftBag=(RefreshListView)view.findViewById(ResourceUtils.getResourceId(getActivity(),"k_frg_gift_bag_receiveGiftBag_listView","id"));
        mTvNoData=(TextView) view.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_gift_bag_receiveGiftBag_noData"));
        view.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_gift_bag_receiveGiftBag_myGiftBag")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragmentToAccountActivity(new MyGiftBagFragment(), true);
            }
        });
        DebugLogUtil.log("领取礼包   ：  onCreateView");
        initListView();
        // The first load runs only while attached to an activity, using the current loadLength,
        // which is 0 on a fresh instance.
        if (getActivity()!=null){
            presenter.loadGiftBags(getActivity(),loadLength);
        }
        ((BaseAccountActivity)(getActivity())).setTitleText("领取礼包");
        ((BaseAccountActivity)(getActivity())).setBackVisible(true);
        ((BaseAccountActivity)(getActivity())).setCloseVisible(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Stops the presenter when the fragment is destroyed. This pairs with start() in
            // onResume.
            presenter.stop();
        }
    }

    @Override
    public void onDownPullRefresh() {
        //刷新列表的数据
        loadLength=0;
        // Resetting the offset to 0 makes showGiftBagData replace the whole list instead of
        // appending to it.
        presenter.loadGiftBags(getActivity(),loadLength);
    }

    @Override
    public void onLoadingMore() {
        if (getActivity()!=null){
            // The offset grows before the request. For example, with 10 rows shown it goes from 0
            // to 10. getGiftBagFailed takes the 10 back if that page comes back empty.
            loadLength+=10;
            presenter.loadGiftBags(getActivity(),loadLength);
        }
    }

    /**
     * 领取礼包体验按钮点击事件
     * @param giftBag
     */
    @Override
    public void onOperate(GiftBagItem giftBag) {
        // An item with a null or empty id opens nothing.
        if (!TextUtils.isEmpty(giftBag.getId())) {
            GiftBagDetailFragment giftBagDetailFragment = new GiftBagDetailFragment();
            Bundle bundle = new Bundle();
            // The detail fragment receives only the bag id, under GIFT_BAG_ID, and loads the rest
            // itself.
            bundle.putString(GiftBagDetailFragment.GIFT_BAG_ID, giftBag.getId());
            giftBagDetailFragment.setArguments(bundle);
            replaceFragmentToAccountActivity(giftBagDetailFragment, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // start() is called on every resume, not only the first.
        presenter.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //重新请求给数据
    public void resetDataToOrignal(){
        // Clears the rows and the offset so the next load starts again from the first page.
        loadLength=0;
        giftBagLists.clear();
    }

    @Override
    public void setPresenter(GiftBagListContract.GiftBagListPresenter presenter) {
        this.presenter=presenter;
    }

    /**
     * 展示数据
     * @param giftBagList
     */
    @Override
    public void showGiftBagData(List<GiftBagItem> giftBagList) {
        //刷新完成后，取消刷新的展示
        mLvGiftBag.hideHeaderView();
        mLvGiftBag.hideFooterView();
        mLvGiftBag.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
        // At offset 0 the new page replaces the current rows. At any other offset it is appended
        // after them.
        if (loadLength==0){
            if (mReceiveGiftBagAdapter==null){
                // With no adapter yet, the received list itself becomes the adapter's backing list
                // instead of giftBagLists.
                mReceiveGiftBagAdapter=new GiftBagListAdapter(giftBagList);
                mLvGiftBag.setAdapter(mReceiveGiftBagAdapter);
            }else {
                giftBagLists.clear();
                giftBagLists.addAll(giftBagList);
                mReceiveGiftBagAdapter.notifyDataSetChanged();
            }
        }else {
            if (mReceiveGiftBagAdapter==null){
                mReceiveGiftBagAdapter=new GiftBagListAdapter(giftBagList);
                mLvGiftBag.setAdapter(mReceiveGiftBagAdapter);
            }else {
                giftBagLists.addAll(giftBagList);
                mReceiveGiftBagAdapter.notifyDataSetChanged();
            }
        }
    }
}
