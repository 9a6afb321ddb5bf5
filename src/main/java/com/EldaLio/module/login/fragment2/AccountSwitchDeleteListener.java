/*
 * Confirming the delete dialog removes the name and password record from the account input. If
 * that record was the one selected, the fragment's selection and the input text are cleared too.
 * The drop-down is then refreshed so the list no longer shows the record. Cancel does nothing.
 */
package com.EldaLio.module.login.fragment2;

import com.EldaLio.utils.DialogUtils;

class AccountSwitchDeleteListener implements DialogUtils.DialogClickListener {
    final AccountSwitchFragment fragment;
    final String name;
    final String psw;

    AccountSwitchDeleteListener(AccountSwitchFragment fragment, String name, String psw) {
        this.fragment = fragment;
        this.name = name;
        this.psw = psw;
    }

    @Override
    public void onConfirm() {
        fragment.accountInput.removeUser(name, psw);
        // The deleted record was the chosen one: nothing is selected any more.
        if (name.equals(fragment.userName)) {
            fragment.userName = null;
            fragment.password = null;
            fragment.loginType = null;
            fragment.accountInput.setText("");
        }
        fragment.accountInput.updateDropDown();
    }

    @Override
    public void onCancel() {
    }
}
