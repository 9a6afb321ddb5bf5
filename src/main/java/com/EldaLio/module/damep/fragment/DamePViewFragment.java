/*
 * Shows the order passed in the hosting activity's intent extra "pay_info" as JSON, and lets the
 * user pick one of its payment types that is not closed, then pay. The pay button dispatches on
 * the selected type id. Ids 1, 2 and 4 call the presenter, and the matching success callback opens
 * DamePWebFragment with the returned code URL. Id 3 opens the union card list with the order id,
 * and any other id only shows a toast. The presenter arrives through setPresenter and must be set
 * before onCreateView and onResume use it.
 */
package com.EldaLio.module.damep.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.damep.adapter.DamePTypeAdapter;
import com.EldaLio.module.damep.contract.DamePViewContract;
import com.EldaLio.module.damep.presenter.DamePViewPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.DamePOrderDao;
import com.EldaLio.remote.bean.DamePTypeDao;
import com.EldaLio.remote.bean.DamePViewAlpDao;
import com.EldaLio.remote.bean.DamePViewSpareDao;
import com.EldaLio.remote.bean.DamePViewWcDao;
import com.EldaLio.utils.MResources;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 *
 * 游戏充值页面
 */
public class DamePViewFragment extends BackBaseFragment implements DamePViewContract.View,View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView amountTV;
    private TextView productNameTV;
    private ListView typeLV;
    private Button payBtn;
    private DamePOrderDao damePOrderDao;
    private DamePViewContract.Presenter presenter;
    private DamePTypeAdapter mAdapter;
    private ArrayList<DamePTypeDao> damePTypeDaos;
    /**
     * Id of the selected payment type, copied from the DamePTypeDao the user picked. onClick reads
     * it to choose the payment path.
     */
    int type;

    /**
     * The presenter is created with this view. The presenter field is only assigned in
     * setPresenter, which must run before onResume calls subscribe.
     */
    public DamePViewFragment() {
        new DamePViewPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and the view ids are looked up by name at run time through MResources.
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_payview", "layout"), container, false);
        amountTV = (TextView) view.findViewById(MResources.getId(getActivity(),"amountTV"));
        productNameTV = (TextView) view.findViewById(MResources.getId(getActivity(),"productNameTV"));
        payBtn = (Button) view.findViewById(MResources.getId(getActivity(),"PayBtn"));
        typeLV = (ListView) view.findViewById(MResources.getId(getActivity(),"typeLV"));

        payBtn.setOnClickListener(this);

        // setView must run after the views are found, because it writes to amountTV, productNameTV
        // and typeLV.
        setView();
        return view;
    }

    @Override
    public void setPresenter(DamePViewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void fail(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void aliPaySuccess(DamePViewAlpDao damePViewAlpDao) {
        // Each pay success callback does the same thing. It puts the code URL under "url", the key
        // DamePWebFragment.setView reads, then replaces this page with the web page.
        Bundle bundle = new Bundle();
        bundle.putString("url",damePViewAlpDao.getCodeUrl());
        DamePWebFragment damePWebFragment = new DamePWebFragment();
        damePWebFragment.setArguments(bundle);
        replaceFragmentToAccountActivity(damePWebFragment, true);
    }

    @Override
    public void wechatPaySuccess(DamePViewWcDao damePViewWcDao) {
        Bundle bundle = new Bundle();
        bundle.putString("url",damePViewWcDao.getCodeUrl());
        DamePWebFragment damePWebFragment = new DamePWebFragment();
        damePWebFragment.setArguments(bundle);
        replaceFragmentToAccountActivity(damePWebFragment, true);
    }

    @Override
    public void sparePaySuccess(DamePViewSpareDao damePViewSpareDao) {
        Bundle bundle = new Bundle();
        bundle.putString("url",damePViewSpareDao.getCodeUrl());
        DamePWebFragment damePWebFragment = new DamePWebFragment();
        damePWebFragment.setArguments(bundle);
        replaceFragmentToAccountActivity(damePWebFragment, true);
    }

    @Override
    public void onClick(View v) {
        // Only payBtn registers this listener, and the id is still checked against the one
        // resolved by the name "PayBtn".
        if (v.getId()== MResources.resourceId(getActivity(), "PayBtn", "id")) {
            // The default type comes from setView. For example, if the first open type has id 2
            // and the list is never tapped, the button goes straight to wechatPay.
            switch (type) {
                case 1:
                    presenter.aliPay(getActivity(),damePOrderDao.getOrderId());
                    break;
                case 2:
                    presenter.wechatPay(getActivity(),damePOrderDao.getOrderId());
                    break;
                case 3:
                    goUnionInfo(damePOrderDao.getOrderId());
                    break;
                case 4:
                    presenter.sparePay(getActivity(),damePOrderDao.getOrderId());
                    break;
                default:
                    Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    //前往银联充值页面
    private void goUnionInfo(String orderId) {
        // The order id goes under "orderId", which UnionInfoFragment.setView reads and later puts
        // into the union pay URL.
        UnionInfoFragment unionInfoFragment = new UnionInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId",orderId);
        unionInfoFragment.setArguments(bundle);
        replaceFragmentToAccountActivity(unionInfoFragment, true);
    }

    @Override
    public void onResume() {
        // This runs on every resume, so the title and back icon are set again whenever this page
        // comes back to the front.
        super.onResume();
        ((BaseAccountActivity) getActivity()).setTopTitle("充值");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(false);
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    public void setView(){

        //获取上个页面的订单数据
        String payInfo = getActivity().getIntent().getStringExtra("pay_info");
        damePOrderDao = new Gson().fromJson(payInfo,DamePOrderDao.class);

        // The amount is shown as received with a yuan sign in front. For example, an amount of 6
        // shows as "¥6".
        amountTV.setText("¥"+damePOrderDao.getAmount());
        productNameTV.setText(damePOrderDao.getSubject());

        DamePTypeDao[] types = damePOrderDao.getPayType();
        damePTypeDaos = new ArrayList<DamePTypeDao>();

        //过滤不存在的支付页面
        for (int i = 0; i < types.length; i++) {
            if(types[i].getClose() != 0){
                damePTypeDaos.add(types[i]);
            }
        }
        // The first kept type is preselected and its id copied into type, so paying works without
        // a tap. At least one type must survive the filter, or get(0) throws
        // IndexOutOfBoundsException.
        damePTypeDaos.get(0).setSelect(true);
        type = damePTypeDaos.get(0).getId();
        mAdapter = new DamePTypeAdapter(damePTypeDaos);
        typeLV.setAdapter(mAdapter);
        typeLV.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes damePTypeDaos, the same list the adapter shows. Every flag is cleared
        // before one is set, so exactly one row is selected when the list redraws.
        type = damePTypeDaos.get(position).getId();
        for (int i = 0; i < damePTypeDaos.size(); i++) {
            damePTypeDaos.get(i).setSelect(false);
        }
        damePTypeDaos.get(position).setSelect(true);
        mAdapter.notifyDataSetChanged();
    }
}
