// Stand-in for the Gism SDK's session store: keeps the session start in prefs and forwards the session to its callback.
package com.elsavia.service.detect;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionSaver {

    public interface SessionCallback {
        void forwardReport(long duration, boolean fromServer, boolean wholeSession);
    }

    private static final String KEY_START = "session_start";

    private final SharedPreferences prefs;

    public SessionSaver(Context context) {
        prefs = context.getSharedPreferences("usage_session", Context.MODE_PRIVATE);
    }

    public void start(long sessionStart, SessionCallback callback) {
        prefs.edit().putLong(KEY_START, sessionStart).apply();
        if (callback != null) {
            callback.forwardReport(System.currentTimeMillis() - sessionStart, false, false);
        }
    }
}
