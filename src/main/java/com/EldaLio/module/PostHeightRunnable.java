/*
 * Runnable that reads the view's height when it runs, so when it is posted to run after layout,
 * the height is known. It asks the fragment's BaseAccountActivity to animate its content to that
 * height, and does nothing when the activity is absent or of another type.
 */
package com.EldaLio.module;

import android.app.Activity;
import android.view.View;

import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

class PostHeightRunnable implements Runnable {
    private final BaseAccountFragment fragment;
    private final View view;

    PostHeightRunnable(BaseAccountFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity instanceof BaseAccountActivity) {
            ((BaseAccountActivity) activity).animateContentHeight(view.getHeight());
        }
    }
}
