/*
 * Shows the accounts the presenter loads in a list inside a BaseAccountActivity, or a short toast
 * with the presenter's message if loading fails. onCreateView inflates the layout, keeps the
 * ListView and asks the presenter to load; the presenter answers through loadedAllAccountSuccess
 * or loadedAllAccountFail. The presenter is subscribed in onResume and unsubscribed in onDestroy.
 */
package com.EldaLio.module.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.login.adapter.AccountAdapter;
import com.EldaLio.module.login.contract.ForgetAccountContract;
import com.EldaLio.module.login.presenter.ForgetAccountPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.AccountDao;
import com.EldaLio.utils.MResources;

import java.util.List;

/**
 * 忘记账号
 */
public class ForgetAccountFragment extends BackBaseFragment implements ForgetAccountContract.View {


    private ForgetAccountContract.Presenter presenter;
    private ListView accountListView;
    private AccountAdapter accountAdapter;

    public ForgetAccountFragment() {

        // The created presenter is not kept here; the presenter field is assigned only in
        // setPresenter, and every later presenter call depends on that having run.
        new ForgetAccountPresenter(this);

    }


    @Override
    public void loadedAllAccountFail(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void loadedAllAccountSuccess(List<AccountDao> allAccounts) {

        // Each successful load builds a new adapter that replaces any earlier one, and it needs
        // accountListView, which is set in onCreateView.
        accountAdapter = new AccountAdapter(allAccounts);

        accountListView.setAdapter(accountAdapter);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(MResources.getLayoutId(getActivity(), "l_frg_forget_account"), null);

        accountListView = (ListView) view.findViewById(MResources.getId(getActivity(), "l_frg_forget_account_listView"));

        // Loading starts on each view creation, so a recreated view loads the list again.
        presenter.loadAllAccounts(getActivity());

        return view;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        presenter.unsubscribe();

    }

    @Override
    public void onResume() {

        // The host is then cast to BaseAccountActivity to set the title and back image, so any
        // other host activity throws ClassCastException here.
        super.onResume();

        ((BaseAccountActivity) getActivity()).setTopTitle("找回账号");

        ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);

        presenter.subscribe();

    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void setPresenter(ForgetAccountContract.Presenter presenter) {

        this.presenter = presenter;

    }


}
