/*
 * On confirm, opens a QQ chat with the number in GlobalConfig.qq by firing an ACTION_VIEW intent
 * on an mqqwpa URI.
 */
package com.EldaLio.module.user.fragment.service;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.utils.DebugLogUtil;
import com.EldaLio.utils.DialogUtils;

class QqDialogListener implements DialogUtils.DialogCallback {
    private final CustomServiceFragment2 fragment;

    QqDialogListener(CustomServiceFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        try {
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + GlobalConfig.qq;
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), "请安装手机QQ", Toast.LENGTH_SHORT).show();
            DebugLogUtil.logError("手机没有安装QQ");
        }
    }
}
