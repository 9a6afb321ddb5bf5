/*
 * Handles the back button of the account screen. While anti-addiction is on and no ID card is
 * verified, it shows the forced real-name tip instead of leaving. Otherwise it first closes a
 * visible pay fragment. Only when no pay fragment is shown does it call the activity's exit hook,
 * call notifyClosed and finish the activity.
 */
package com.EldaLio.module.user.fragment.account;

import android.app.Fragment;
import android.view.View;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.utils.DialogUtils;

 class BackClickListener implements View.OnClickListener {
        final BaseAccountActivity activity;
        BackClickListener(BaseAccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Both guards show the same tip and return, so nothing below runs. This first guard
            // applies only while the activity's backLocked flag is set.
            if (GlobalConfig.antiAddiction && !GlobalConfig.isIDCard && activity.backLocked) {
                DialogUtils.showMessageDialog(activity, GlobalConfig.forceRealNameTip, null, "确定", false);
                return;
            }
            // This second guard blocks back even when backLocked is clear, as long as
            // forceRealName is set.
            if (!GlobalConfig.isIDCard && GlobalConfig.antiAddiction && GlobalConfig.forceRealName) {
                DialogUtils.showMessageDialog(activity, GlobalConfig.forceRealNameTip, null, "确定", false);
                return;
            }

            // A visible fragment tagged payView takes priority: back closes just that view and
            // keeps the activity open.
            Fragment payFragment = activity.getFragmentManager().findFragmentByTag("payView");
            if (payFragment != null && payFragment.isVisible()) {
                BaseAccountActivity.closePayView(activity);
                return;
            }

            // The order is fixed: onBackExit runs first, then notifyClosed, then finish.
            activity.onBackExit();
            BaseAccountActivity.notifyClosed(activity);
            activity.finish();

        }
}
