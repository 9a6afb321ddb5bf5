/*
 * Dialog confirm callback that holds the account and password captured when the dialog was built.
 * On confirm, it asks the fragment's presenter to bind them, using the fragment's activity as the
 * Context.
 */
package com.EldaLio.module.user.fragment.account;

import com.EldaLio.utils.DialogUtils;

class ChangeAccountConfirmListener implements DialogUtils.DialogCallback {
    private final ChangeAccountFragment2 fragment;
    private final String account;
    private final String password;

    ChangeAccountConfirmListener(ChangeAccountFragment2 fragment, String account, String password) {
        this.fragment = fragment;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onConfirm() {
        fragment.presenter.bindAccount(fragment.getActivity(), account, password);
    }
}
