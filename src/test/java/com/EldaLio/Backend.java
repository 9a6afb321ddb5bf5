package com.EldaLio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test and demo support: points the SDK at the backend stand-in on this machine, and runs the
 * paused main looper until it and the request chains (io threads, a 1 s debounce) are quiet.
 */
public final class Backend {
    private static backend.BackendServer server;

    private Backend() {}

    /** The stand-in this JVM started, for checks on what it was sent. */
    public static backend.BackendServer server() {
        return server;
    }

    /** Starts the stand-in once per JVM and sets the host properties that ApiManager reads. */
    public static synchronized void start() {
        if (System.getProperty("security.api.host") != null) {
            return;
        }
        try {
            server = backend.BackendServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("security.api.scheme", "http://");
        System.setProperty("security.api.host", "127.0.0.1:" + server.port());
    }

    /** The view with this id name on an Activity's or a Dialog's window. */
    public static View view(Object screen, String idName) {
        View root = screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView()
                : ((Activity) screen).getWindow().getDecorView();
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    /** Creates and resumes the activity that the app started last-but-unread (null if none). */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, with its clock, until nothing has run on it for two seconds. */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long lastBusy = System.currentTimeMillis();
        long deadline = lastBusy + 30_000;
        while (System.currentTimeMillis() - lastBusy < 2_000 && System.currentTimeMillis() < deadline) {
            if (!main.isIdle()) {
                lastBusy = System.currentTimeMillis();
            }
            main.idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
