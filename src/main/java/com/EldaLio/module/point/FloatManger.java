/*
 * Lazily creates a single float-ball view on the SDK's current activity and afterwards only shows
 * or hides it. A view that ends up with no parent is dropped, so the next showFloatingView builds
 * a new one instead of showing a detached view.
 */
package com.EldaLio.module.point;

import com.EldaLio.sdk.LSDK;

/**
 * Holds the v1 float ball (FloatView) shown on shake.
 */
public class FloatManger {
    private static FloatManger instance;
    private FloatView floatView;

    public static synchronized FloatManger getInstance() {
        if (instance == null) {
            instance = new FloatManger();
        }
        return instance;
    }

    public void showFloatingView() {
        // Only a later call shows an existing view; the call that creates the view does not call
        // show.
        if (floatView == null) {
            floatView = new FloatView(LSDK.getInstance().mActivity);
            if (floatView.getParent() == null) floatView = null; // 浮点未能添加到窗口
        } else {
            floatView.show();
        }
    }

    public void hideFloatingView() {
        if (floatView != null) floatView.hide();
    }
}
