/*
 * Confirming the success dialog sets GlobalConfig.bindTipShown and finishes the fragment's
 * activity.
 */
package com.EldaLio.module.user.fragment.account;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.utils.DialogUtils;

class ChangeAccountSuccessListener implements DialogUtils.DialogCallback {
    private final ChangeAccountFragment2 fragment;

    ChangeAccountSuccessListener(ChangeAccountFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        GlobalConfig.bindTipShown = true;
        // The finish is skipped when getActivity returns null, as happens once the fragment is
        // detached. The flag is set either way.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
