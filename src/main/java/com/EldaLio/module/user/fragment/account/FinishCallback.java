/*
 * Dialog confirm callback that calls notifyClosed for the account activity and then finishes it,
 * in that order.
 */
package com.EldaLio.module.user.fragment.account;

import com.EldaLio.utils.DialogUtils;

 class FinishCallback implements DialogUtils.DialogCallback {
        final BaseAccountActivity activity;

        FinishCallback(BaseAccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            BaseAccountActivity.notifyClosed(activity);
            activity.finish();
        }
}
