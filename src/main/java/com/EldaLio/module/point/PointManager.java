/*
 * Singleton owner of at most one float window. onLogin replaces the window, onResume shows it, and
 * onPause and refresh hide it. onDestroy and dismiss destroy it. Before any onLogin, or after a
 * dismiss, the field is null and these calls do nothing.
 */
package com.EldaLio.module.point;

import android.app.Activity;

/**
 * Holds the v2 float ball (FloatWindow). Every call is safe before login, when there is no ball.
 */
public class PointManager {
    private static PointManager instance;
    private FloatWindow floatWindow;

    public static synchronized PointManager getInstance() {
        if (instance == null) {
            instance = new PointManager();
        }
        return instance;
    }

    public void onLogin(Activity activity) {
        // Destroying the previous ball first keeps a second login from leaving an older window on
        // screen.
        dismiss();
        floatWindow = new FloatWindow(activity);
    }

    public void onResume() {
        if (floatWindow != null) floatWindow.show();
    }

    public void onPause() {
        hide();
    }

    public void onDestroy(Activity activity) {
        dismiss();
    }

    public void hide() {
        if (floatWindow != null) floatWindow.hide();
    }

    public void dismiss() {
        if (floatWindow != null) {
            floatWindow.destroy();
            // Nulling the field turns later show and hide calls into no-ops until the next
            // onLogin.
            floatWindow = null;
        }
    }

    public void refresh() {
        hide();
    }
}
