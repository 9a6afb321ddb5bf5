/*
 * Confirming the init failure dialog reruns startInit with the initializer's stored context, so
 * each retry sends a fresh signed init request.
 */
package com.EldaLio.module.sdkinit;

import com.EldaLio.utils.DialogUtils;

class RetryInitCallback implements DialogUtils.DialogCallback {
    final SdkInitializer initializer;

    RetryInitCallback(SdkInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onConfirm() {
        initializer.startInit(initializer.context);
    }
}
