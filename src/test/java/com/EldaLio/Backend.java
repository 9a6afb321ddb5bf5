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
import org.robolectric.shadows.ShadowDialog;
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

    /** The text of the TextView with this id name on the screen. */
    public static String text(Object screen, String idName) {
        return ((android.widget.TextView) view(screen, idName)).getText().toString();
    }

    /** Types text into the field with this id name on the screen (the popup edit texts are layouts with a setText(String)). */
    public static void type(Object screen, String idName, String text) {
        View field = view(screen, idName);
        if (field instanceof android.widget.TextView) {
            ((android.widget.TextView) field).setText(text);
        } else try {
            field.getClass().getMethod("setText", String.class).invoke(field, text);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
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

    /**
     * The v2 start a game makes: from an activity of its own (storage and phone-state permissions
     * granted) GameSdk inits with the demo's keys, then logs in an account on the login screen.
     * Returns the game's activity; listener (a no-op one if null) gets the login result.
     */
    public static Activity gameSdkLogin(String userName, String password, com.EldaLio.common.LoginListener listener) {
        if (listener == null) {
            listener = new com.EldaLio.common.LoginListener() {
                public void loginSuccess(Object message) {}

                public void fail(String msg) {}
            };
        }
        start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        com.EldaLio.sdk2.GameSdk.getInstance().initWithAppIds(game, "YOUR_APP_ID", "YOUR_APP_KEY", null);
        settle();
        com.EldaLio.sdk2.GameSdk.getInstance().login(game, listener);
        settle();
        Intent next = shadowOf(game).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(com.EldaLio.module.login.LoginActivity.class, next).setup().get();
        settle();
        if (view(login, "l_frg_login_account_login_layout").getVisibility() != View.VISIBLE) {
            view(login, "l_frg_login_switch_login_type").performClick();
        }
        ((com.EldaLio.wight.AccountPopupEditText2) view(login, "l_frg_login_account_type_account_name")).setText(userName);
        ((android.widget.TextView) view(login, "l_frg_login_account_type_psw")).setText(password);
        view(login, "l_frg_login_enter_game").performClick();
        settle();
        return game;
    }

    /** Clicks the view with this id name (for an activity, in its showing dialog first), then settles. */
    public static void click(Object screen, String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = screen instanceof Activity && dialog != null && dialog.isShowing() ? view(dialog, idName) : null;
        if (!(view != null ? view : view(screen, idName)).performClick()) {
            throw new AssertionError("no click listener on " + idName);
        }
        settle();
    }

    /** Reads all activity starts since the last call and returns the last one of this class (null if none). */
    public static Intent started(Class<? extends Activity> cls) {
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found = i;
            }
        }
        return found;
    }

    /** Sends one request through this interceptor to an empty 200 reply; the call must fail with an IOException. */
    public static void assertEmptyReplyFails(okhttp3.Interceptor interceptor) {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) {
                return new okhttp3.Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                        .body(okhttp3.ResponseBody.create(null, "")).build();
            }
        }).build();
        try {
            client.newCall(new okhttp3.Request.Builder().url("http://127.0.0.1/").build()).execute();
        } catch (java.io.IOException expected) {
            return;
        }
        throw new AssertionError("an empty reply was taken");
    }
}
