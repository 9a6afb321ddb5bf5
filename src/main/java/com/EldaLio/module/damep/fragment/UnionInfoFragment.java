/*
 * Lists the user's saved bank cards and pays the order whose id arrives in the "orderId" argument.
 * When the view is created, presenter.unionInfoPay requests the card list, and unionInfoSuccess
 * copies it into cardDaos, the list the adapter shows. Tapping a card builds a union pay URL from
 * the user id, card number and order id, then opens it in DamePWebFragment. Deleting records the
 * row position, asks the presenter to delete, and removes that row when unionDeleteSuccess
 * arrives. The add row opens UnionCardFragment.
 */
package com.EldaLio.module.damep.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.damep.adapter.UnionInfoAdapter;
import com.EldaLio.module.damep.contract.UnionInfoContract;
import com.EldaLio.module.damep.presenter.UnionInfoPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.ApiManager;
import com.EldaLio.remote.bean.UnionCardDao;
import com.EldaLio.remote.bean.UnionInfoDao;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.MResources;

import java.util.ArrayList;

/**
 * @Description: (添加银联卡管理页面)
 */
public class UnionInfoFragment extends BackBaseFragment implements UnionInfoContract.View, View.OnClickListener, UnionInfoAdapter.OnUnionInfoDeleteListener {

    private ListView unionInfoLV;
    private RelativeLayout addCardRlLayout;
    private UnionInfoContract.Presenter presenter;
    private UnionInfoAdapter mAdapter;
    private ArrayList<UnionCardDao> cardDaos;
    private String orderId;
    /**
     * Position of the card whose delete is in flight, or -1 when none. Only one delete is tracked,
     * so a second delete before the first answers overwrites it.
     */
    private int currentDeleteCardPosition = -1;

    public UnionInfoFragment() {
        new UnionInfoPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_unioninfo", "layout"), container, false);

        unionInfoLV = (ListView) view.findViewById(MResources.resourceId(getActivity(), "unionInfoLV", "id"));
        addCardRlLayout = (RelativeLayout) view.findViewById(MResources.resourceId(getActivity(), "addCardRlLayout", "id"));
        addCardRlLayout.setOnClickListener(this);

        // The adapter is given cardDaos itself. Changing this list and then calling
        // notifyDataSetChanged is how rows are updated.
        cardDaos = new ArrayList<UnionCardDao>();
        mAdapter = new UnionInfoAdapter(cardDaos);
        unionInfoLV.setAdapter(mAdapter);
        mAdapter.setOnUnionInfoDeleteListener(this);

        // setView runs after the adapter exists because the fetch result is written into cardDaos.
        // It also needs the presenter already set, since it calls the presenter before onResume
        // subscribes.
        setView();

        ((BaseAccountActivity) getActivity()).setTopTitle("银行卡");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(false);

        return view;
    }

    @Override
    public void setPresenter(UnionInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void fail(String message) {
        // fail serves every request, so any failure also drops a pending delete. A later
        // unionDeleteSuccess then removes nothing.
        if (currentDeleteCardPosition != -1) {
            currentDeleteCardPosition = -1;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void unionInfoSuccess(UnionInfoDao unionInfoDao) {

        // A null or empty card list changes nothing: the rows already shown and the list's
        // visibility stay as they were.
        if (unionInfoDao.getCard() != null && unionInfoDao.getCard().size() > 0) {
            unionInfoLV.setVisibility(View.VISIBLE);
            cardDaos.clear();
            cardDaos.addAll(unionInfoDao.getCard());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void unionDeleteSuccess(String message) {
        // A row is removed only when a delete is pending, using the position saved in
        // onUnionInfoDelete.
        if (currentDeleteCardPosition != -1) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            cardDaos.remove(currentDeleteCardPosition);
            mAdapter.notifyDataSetChanged();
            currentDeleteCardPosition = -1;
        }
    }

    @Override
    public void unionPaySuccess(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // A finished union payment closes the whole host activity, not just this page.
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResources.resourceId(getActivity(), "addCardRlLayout", "id")) {
            replaceFragmentToAccountActivity(new UnionCardFragment(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    private void setView() {
        // The order id comes from DamePViewFragment.goUnionInfo and is used only when a card is
        // tapped.
        orderId = getArguments().getString("orderId");

        presenter.unionInfoPay(getActivity());
    }

    /**
     * 点击跳转到针对该银行卡支付的页面
     */
    @Override
    public void onUnionInfoClick(int position) {
        String userCode = UserManager.getInstance().getUser().getUid();
        String card = cardDaos.get(position).getCard();

        // For example, uid "u1", card "6222" and orderId "o9" give BASE_HOST followed by
        // "Api/Pay/UnionPayNative/userCode/u1/card/6222/orderId/o9".
        String url = ApiManager.BASE_HOST + "Api/Pay/UnionPayNative/userCode/" + userCode + "/card/" + card + "/orderId/" + orderId;

        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        // popStack is called before the web page is pushed onto the account activity.
        popStack();
        DamePWebFragment damePWebFragment = new DamePWebFragment();
        damePWebFragment.setArguments(bundle);
        replaceFragmentToAccountActivity(damePWebFragment, true);
    }

    /**
     * 删除用户的该银行卡
     */
    @Override
    public void onUnionInfoDelete(int position) {
        // The position is saved before the request so unionDeleteSuccess knows which row to drop.
        // fail resets it to -1.
        this.currentDeleteCardPosition = position;
        String card = cardDaos.get(position).getCard();
        presenter.unionDelete(getActivity(), card);
    }

}
