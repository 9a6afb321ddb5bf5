/*
 * Dialog confirm callback that calls callCustomerService on the CustomServiceFragment2 it was
 * built with.
 */
package com.EldaLio.module.user.fragment.service;

import com.EldaLio.utils.DialogUtils;

class PhoneDialogListener implements DialogUtils.DialogCallback {
    private final CustomServiceFragment2 fragment;

    PhoneDialogListener(CustomServiceFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.callCustomerService();
    }
}
