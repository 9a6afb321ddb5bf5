/*
 * Every given number of seconds, reports two flags for the signed-in user through ApiClient: real
 * is 1 when the SDK's real-name status is 0, and adult is 1 when its age is 18 or more. Each run
 * posts itself again on a main-looper Handler. start() and stop() are synchronized and share the
 * one task field, so only the newest chain keeps posting.
 */
package com.EldaLio.utils.polling;

import android.os.Handler;
import android.os.Looper;

import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.user.UserManager;

/**
 * Reports the signed-in user's real-name and adult state every given number of seconds.
 */
public class MonitorPolling {
    /**
     * Built on the main looper, so every report runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable task;

    public static synchronized void start(final int seconds) {
        // Cancels any earlier chain before the new one is built.
        stop();
        task = new Runnable() {
            @Override
            public void run() {
                try {
                    GameSdk sdk = GameSdk.getInstance();
                    int real = sdk.getRealNameStatus() == 0 ? 1 : 0;
                    int adult = sdk.getRealNameAge() >= 18 ? 1 : 0;
                    ApiClient.getInstance().reportUserState(UserManager.getInstance().getUser().getUid(), real, adult);
                } catch (Exception e) {
                    // Any exception from the SDK, the user lookup or the request is only logged,
                    // so the next report is still posted.
                    e.printStackTrace();
                }
                // After stop() or a newer start(), task no longer points to this runnable, so this
                // run ends its chain without posting again.
                if (task == this) {
                    handler.postDelayed(this, seconds * 1000L);
                }
            }
        };
        // The first report comes after one full interval; for example, seconds 30 waits 30000 ms.
        handler.postDelayed(task, seconds * 1000L);
    }

    public static synchronized void stop() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
