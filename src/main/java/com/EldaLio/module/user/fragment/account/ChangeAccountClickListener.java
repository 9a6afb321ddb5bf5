/*
 * Click handler that passes the clicked view to ChangeAccountFragment2's static hideKeyboard and
 * does nothing else.
 */
package com.EldaLio.module.user.fragment.account;

import android.view.View;

class ChangeAccountClickListener implements View.OnClickListener {
    private final ChangeAccountFragment2 fragment;

    ChangeAccountClickListener(ChangeAccountFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChangeAccountFragment2.hideKeyboard(v);
    }
}
