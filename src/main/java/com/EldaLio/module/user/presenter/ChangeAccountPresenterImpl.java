/*
 * Bridges ChangeAccountView to the older BindAccountContract. It implements the contract's View so
 * the BindAccountPresenter it constructs reports here. It then renames fail to showToast and
 * success to onChangeSuccess on the real view.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.module.user.contract.BindAccountContract;
import com.EldaLio.module.user.contract.account.ChangeAccountPresenter;
import com.EldaLio.module.user.contract.account.ChangeAccountView;

/**
 * ChangeAccountFragment2's presenter: binds an account name and password through
 * BindAccountPresenter.
 */
public class ChangeAccountPresenterImpl implements ChangeAccountPresenter, BindAccountContract.View {
    private ChangeAccountView view;
    /**
     * Null until setPresenter is called. bindAccount dereferences it.
     */
    private BindAccountContract.Presenter presenter;

    public ChangeAccountPresenterImpl(ChangeAccountView view) {
        this.view = view;
        new BindAccountPresenter(this);
        // The view is given this bridge as its presenter, so its bindAccount calls pass through
        // here.
        view.setPresenter(this);
    }

    @Override
    public void bindAccount(Context context, String account, String password) {
        presenter.BindAccount(context, account, password);
    }

    @Override
    public void BindAccountFail(String message) {
        view.showToast(message);
    }

    @Override
    public void BindAccountSuccess(String message) {
        view.onChangeSuccess(message);
    }

    @Override
    public void setPresenter(BindAccountContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
