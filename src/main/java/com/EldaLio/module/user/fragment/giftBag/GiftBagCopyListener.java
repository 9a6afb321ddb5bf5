/*
 * Copies the code it was built with to the system clipboard as plain text labelled "text", then
 * shows a toast confirming the copy.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.EldaLio.utils.ToastUtils;

class GiftBagCopyListener implements View.OnClickListener {
    private final GiftBagDetailFragment fragment;
    private final String code;

    GiftBagCopyListener(GiftBagDetailFragment fragment, String code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // Both the clipboard lookup and the toast go through the fragment's activity, so the
        // fragment must still be attached when clicked.
        ClipboardManager cmb = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", code));
        ToastUtils.showToast(fragment.getActivity(), "礼包码复制成功");
    }
}
