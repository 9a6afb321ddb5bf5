/*
 * Click handler bound to one row of ForgetAccountAdapter. It copies that row's account user code
 * to the clipboard as plain text, shows a short toast and closes the row's swipe menu.
 */
package com.EldaLio.module.login.adapter2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

class CopyAccountClickListener implements View.OnClickListener {
    private ForgetAccountAdapter adapter;
    private ViewGroup parent;
    private int position;
    private ForgetAccountAdapter.ForgetAccountHolder holder;

    CopyAccountClickListener(ForgetAccountAdapter adapter, ViewGroup parent, int position, ForgetAccountAdapter.ForgetAccountHolder holder) {
        this.adapter = adapter;
        this.parent = parent;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The clipboard service comes from the parent's context on every click.
        ClipboardManager clipboardManager = (ClipboardManager) parent.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The account is found by the position captured when this listener was created, so the row
        // must still sit at that position; the clip label is just "text".
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", adapter.getAccount(position).getUserCode()));
        Toast.makeText(parent.getContext(), "用户ID复制成功", Toast.LENGTH_SHORT).show();
        holder.swipeMenu.smoothClose();
    }
}
