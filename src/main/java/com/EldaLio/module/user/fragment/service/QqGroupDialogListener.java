/*
 * On confirm, opens the QQ group card for GlobalConfig.qq_group through an ACTION_VIEW intent on
 * an mqqapi URI, with card_type set to group.
 */
package com.EldaLio.module.user.fragment.service;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.utils.DebugLogUtil;
import com.EldaLio.utils.DialogUtils;

class QqGroupDialogListener implements DialogUtils.DialogCallback {
    private final CustomServiceFragment2 fragment;

    QqGroupDialogListener(CustomServiceFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        try {
            String groupUrl = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + GlobalConfig.qq_group
                    + "&card_type=group&source=qrcode";
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(groupUrl)));
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), "请安装手机QQ", Toast.LENGTH_SHORT).show();
            DebugLogUtil.logError("手机没有安装QQ");
        }
    }
}
