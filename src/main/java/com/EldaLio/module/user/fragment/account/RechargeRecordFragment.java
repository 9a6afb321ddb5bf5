/*
 * Shows the user's payment records in a pull-to-refresh list, and each row can copy its order id.
 * A request for the first length records is made when the view is built. Pulling down requests the
 * same count again, and loading more first raises the count by 5. Each result goes through
 * payRecordSuccess, which either replaces the whole list or reports that nothing new came, while
 * fail shows the empty-record text. The adapter shares the daoArrayList instance, so that list is
 * cleared and refilled in place rather than swapped.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.damep.adapter.DamePRecordAdapter;
import com.EldaLio.module.damep.contract.DamePRecordContract;
import com.EldaLio.module.damep.presenter.DamePRecordPresenter;
import com.EldaLio.remote.bean.DamePRecordDataDao;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.PullToRefresh.OnRefreshListener;
import com.EldaLio.wight.PullToRefresh.RefreshListView;

import java.util.ArrayList;

public class RechargeRecordFragment extends BackBaseFragment implements DamePRecordContract.View, OnRefreshListener, DamePRecordAdapter.OnCopyOrderIdListener {

    private RefreshListView payRecordListView;
    /**
     * The number of records asked for in each request. It starts at 10, grows by 5 on each
     * load-more and is not reset by a pull-down refresh.
     */
    private int length = 10;
    private boolean refreshing; // 下拉刷新时整页替换
    private DamePRecordContract.Presenter presenter;
    private DamePRecordAdapter mAdapter; // 适配器
    private TextView tvNoRecord;
    private ArrayList<DamePRecordDataDao> daoArrayList;

    public RechargeRecordFragment() {
        // The presenter is kept only through setPresenter, which onCreateView relies on for the
        // first request.
        new DamePRecordPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_payrecord", "layout"), container, false);
        payRecordListView = (RefreshListView) view.findViewById(MResources.getId(getActivity(), "payRecordListView"));
        tvNoRecord = (TextView) view.findViewById(MResources.getId(getActivity(), "payRecord_noRecord"));
        initListView();
        presenter.getPayRecord(getActivity(), length);
        ((BaseAccountActivity) getActivity()).setTopTitle("充值记录");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    private void initListView() {
        daoArrayList = new ArrayList<>();
        mAdapter = new DamePRecordAdapter(daoArrayList);
        View view = new View(getActivity());
        // The header is given zero height, so it takes a list row without showing anything.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
        view.setLayoutParams(params); // 高度为0的头部视图
        payRecordListView.addHeaderView(view);
        payRecordListView.setAdapter(mAdapter);
        payRecordListView.setOnRefreshListener(this);
        mAdapter.setOnCopyOrderIdListener(this);
    }


    @Override
    public void payRecordSuccess(ArrayList<DamePRecordDataDao> list) {
        tvNoRecord.setVisibility(View.GONE);
        payRecordListView.hideHeaderView();
        payRecordListView.hideFooterView();
        // The response holds one more element than is shown, because the first is dropped. After a
        // load-more with 10 rows shown, a response of 11 means nothing new and only shows the toast;
        // a response of 16 replaces the list with 15 rows. A pull-down refresh always replaces it.
        if (refreshing || this.daoArrayList == null || this.daoArrayList.size() <= 0 || (this.daoArrayList.size() + 1) != list.size()) {
            this.daoArrayList.clear();
            list.remove(0);// 删除第一条记录
            this.daoArrayList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void fail(String message) {
        tvNoRecord.setVisibility(View.VISIBLE);
        tvNoRecord.setText("暂无充值记录");
        payRecordListView.hideHeaderView();
        payRecordListView.hideFooterView();
    }

    @Override
    public void setPresenter(DamePRecordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDownPullRefresh() {
        refreshing = true;
        presenter.getPayRecord(getActivity(), length);
    }

    @Override
    public void onLoadingMore() {
        // Marking this as not a refresh lets payRecordSuccess recognise a response with no new
        // rows. The count becomes 15, then 20, and so on.
        refreshing = false;
        length = length + 5;
        presenter.getPayRecord(getActivity(), length);
    }

    @Override
    public void onCopy(int position) {
        // The position indexes daoArrayList directly, so it must be the adapter's own row index
        // into that list.
        String orderId = daoArrayList.get(position).getOrderId();
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", orderId);
        // The order id is put on the system clipboard as plain text under the label "text".
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(getActivity(), "订单号复制成功", Toast.LENGTH_SHORT).show();
    }
}
