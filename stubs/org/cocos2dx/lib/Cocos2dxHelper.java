// Stand-in for the Cocos2d-x engine helper: holds the game Activity and runs GL-thread work on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

    private static Activity sActivity;
    private static Handler sHandler;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static synchronized void runOnGLThread(Runnable r) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.post(r);
    }
}
