/*
 * Click handler that sends its captured row position to RecordAdapter's listener as a delete. The
 * listener is read at click time, and nothing happens when it is null.
 */
package com.EldaLio.module.login.adapter2;

import android.view.View;

class RecordDeleteClickListener implements View.OnClickListener {
    private RecordAdapter adapter;
    private int position;

    RecordDeleteClickListener(RecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemDelete(position);
        }
    }
}
