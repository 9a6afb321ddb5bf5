/*
 * Shows the accounts found for account recovery in a list view. The constructor creates the
 * presenter implementation with this fragment as its view, and the presenter field is filled only
 * through setPresenter. onCreateView inflates the layout, finds the list and then asks the
 * presenter to load accounts; results come back through showAccountList, and messages through
 * showMessage as toasts. onResume sets the host activity's title and back button and starts the
 * presenter, and onDestroy destroys it.
 */
package com.EldaLio.module.login.fragment2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.EldaLio.remote.bean.AccountDao;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.login.adapter2.ForgetAccountAdapter;
import com.EldaLio.module.login.contract.forgetaccount.ForgetAccountPresenter2;
import com.EldaLio.module.login.contract.forgetaccount.ForgetAccountView;
import com.EldaLio.module.login.presenter.ForgetAccountPresenterImpl;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.ResourceUtils;

import java.util.List;

public class ForgetAccountFragment2 extends BaseAccountFragment implements ForgetAccountView {

    private ForgetAccountPresenter2 presenter;
    private ListView listView;

    public ForgetAccountFragment2() {
        // The created presenter is not kept here; the presenter field is assigned only in
        // attachPresenter, and onCreateView needs it to be set by then.
        new ForgetAccountPresenterImpl(this);
    }

    public void attachPresenter(ForgetAccountPresenter2 forgetAccountPresenter) {
        presenter = forgetAccountPresenter;
    }

    /**
     * {@link ForgetAccountView}
     */
    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private ForgetAccountAdapter adapter;

    /**
     * {@link ForgetAccountView}
     */
    @Override
    public void showAccountList(List<AccountDao> accounts) {
        // Each result builds a fresh adapter, so every call replaces the whole list shown.
        adapter = new ForgetAccountAdapter(accounts);
        listView.setAdapter(adapter);
    }

    @Override
    public void setPresenter(Object presenter) {
        // Any object that is not a ForgetAccountPresenter2 makes this cast throw
        // ClassCastException.
        attachPresenter((ForgetAccountPresenter2) presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not applied to a
        // container.
        View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "l_frg_forget_account"), null);
        listView = view.findViewById(ResourceUtils.getId(getActivity(), "l_frg_forget_account_listView"));
        // Loading starts only after listView is assigned, because showAccountList writes into it.
        presenter.loadAccounts(getActivity());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onResume() {
        // The host must be a BaseAccountActivity, or the casts that follow throw.
        super.onResume();
        ((BaseAccountActivity) getActivity()).setTitleText("找回账号");
        ((BaseAccountActivity) getActivity()).setBackVisible(true);
        presenter.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
