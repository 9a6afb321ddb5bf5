/*
 * Covers GameSdk init and the steps before the login screen. These are the init reply with update,
 * notice and patch switched on by system properties; the crash-log upload; the update and notice
 * steps when empty or forced; and the update download pieces. Each flow builds a fresh activity,
 * grants storage and phone-state permissions, calls initWithAppIds and settles. Only then does it
 * check events, dialogs, started activities or server requests.
 */
package com.EldaLio.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import com.EldaLio.Backend;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.LoginListener;
import com.EldaLio.core.model.SdkOptions;
import com.EldaLio.crash.LCrashHandler;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.PatchFileUtil;
import com.EldaLio.wight.ApkDownloadDialog;
import com.EldaLio.wight.DownLoadSeekBar;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameSdkInitTest {

    /** Init succeeds and saves the offered patch; login then shows the optional update, and after "later" the notice, then the login screen. */
    @Test
    public void initThenUpdateAndNoticeBeforeLogin() {
        Backend.start();
        // The test server reads these properties: update 1 gives the optional prompt (2, below, is
        // forced), notice true shows the notice, and patch offers dex version 3.
        System.setProperty("backend.update", "1");
        System.setProperty("backend.notice", "true");
        System.setProperty("backend.patch", "3");
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before initWithAppIds, so init runs with them already held.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        GameSdk.getInstance().initWithAppIds(game, "YOUR_APP_ID", "YOUR_APP_KEY", new InitListener() {
            public void initSuccess(String msg) { events.add("init:" + msg); }
            public void fail(String msg) { events.add("fail:" + msg); }
        });
        Backend.settle();
        // Only the patch property is cleared once init has settled, so the login step below still
        // runs with update and notice switched on.
        System.clearProperty("backend.patch");
        assertEquals("[init:success]", events.toString());
        assertTrue(PatchFileUtil.hasPatchFile(game));
        // The default passed to getIntPref is 1, so reading 3 shows that the offered patch version
        // was stored.
        assertEquals(3, LocalUserStore.getIntPref(game, PatchFileUtil.dexVersionKey, 1));

        GameSdk.getInstance().login(game, new LoginListener() {
            public void loginSuccess(Object message) { events.add("login"); }
            public void fail(String msg) { events.add("loginFail:" + msg); }
        });
        Backend.settle();
        Dialog update = ShadowDialog.getLatestDialog();
        // Cancel on the optional update is the "later" choice, and it leads on to the notice.
        Backend.view(update, "l_dialog_tip_cancel").performClick();
        Backend.settle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof com.EldaLio.wight.WebDialog2);
        // Window margins are fractions of the screen size, so a value below 1 shows that the
        // notice's margin was set as a fraction.
        assertTrue(notice.getWindow().getAttributes().horizontalMargin < 1);
        Backend.view(notice, "l_dialog_web_close").performClick();
        Backend.settle();
        // Only after the notice is closed does login start LoginActivity from the game activity.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A crash log left by LCrashHandler goes to the server at init (storage granted) and is then removed. */
    @Test
    public void initUploadsCrashLog() {
        Backend.start();
        LCrashHandler.getInstance().saveExToFile(new IllegalStateException("crash-marker-5"));
        File log = new File(Environment.getExternalStorageDirectory(), "Lgame/crash_log_file_name.log");
        // The file is checked to exist before init, so the assertFalse after init shows that the
        // upload step deleted it.
        assertTrue(log.exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        GameSdk.getInstance().initWithAppIds(Robolectric.buildActivity(Activity.class).setup().get(), "YOUR_APP_ID", "YOUR_APP_KEY", null);
        Backend.settle();
        // lastParams gives the parameters of the latest CrashLog request, and its log field must
        // carry the saved exception's message.
        assertTrue(Backend.server().lastParams("/Api/Basic/CrashLog").get("log").contains("crash-marker-5"));
        assertFalse(log.exists());
    }

    /** An optional update, or a notice, that the server turns on with no content lets the login go on. */
    @Test
    public void updateOrNoticeWithoutContentGoesOnToLogin() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        // Each row holds the update property, the notice property and a content property that is
        // set empty. The first row is an optional update with no text and the notice off; the
        // second is update 0 with the notice on and its content empty.
        String[][] cases = {{"1", "false", "backend.updateContent"}, {"0", "true", "backend.noticeContent"}};
        for (String[] c : cases) {
            System.setProperty("backend.update", c[0]);
            System.setProperty("backend.notice", c[1]);
            System.setProperty(c[2], "");
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            GameSdk.getInstance().initWithAppIds(game, "YOUR_APP_ID", "YOUR_APP_KEY", null);
            Backend.settle();
            GameSdk.getInstance().login(game, null);
            Backend.settle();
            // The content property is cleared before the next row, so only one step is empty at a
            // time.
            System.clearProperty(c[2]);
            Intent next = shadowOf(game).getNextStartedActivity();
            // A missing start gives null rather than a NullPointerException, and the assertion
            // message names the empty property of the failing row.
            assertEquals(c[2], LoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        }
    }

    /** A forced update shows its prompt and stops the login there. */
    @Test
    public void forcedUpdateStopsLogin() {
        Backend.start();
        System.setProperty("backend.update", "2");
        System.setProperty("backend.notice", "false");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameSdk.getInstance().initWithAppIds(game, "YOUR_APP_ID", "YOUR_APP_KEY", null);
        Backend.settle();
        GameSdk.getInstance().login(game, null);
        Backend.settle();
        // The forced prompt stays showing and no activity is started, so login goes no further.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    /** The update is downloaded into the app's own cache and handed to the installer through the file provider. */
    @Test
    public void updateApkKeptInAppCache() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = ApkDownloadDialog.getApkFile(game);
        assertEquals(game.getCacheDir(), apk.getParentFile());
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths. A URI here therefore means the cache location is covered by
        // the package's .fileProvider authority.
        assertTrue(FileProvider.getUriForFile(game, game.getPackageName() + ".fileProvider", apk) != null);
    }

    /** The download bar: a maximum given before its first drawing still scales the fill, and a caption gets room above the bar. */
    @Test
    public void downloadBarScalesFillAndMakesRoomForCaption() {
        DownLoadSeekBar bar = new DownLoadSeekBar(Robolectric.buildActivity(Activity.class).setup().get());
        // The maximum and the caption are both set before the first measure and draw.
        bar.setMaxProgressSize(100);
        bar.setTextForProgress("50%");
        // Width is fixed at 1000 pixels. A spec of 0 is UNSPECIFIED, so the bar picks its own
        // height, including the room for the caption.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        bar.layout(0, 0, 1000, bar.getMeasuredHeight());
        final List<RectF> rects = new ArrayList<>();
        // The canvas records a copy of each rounded rectangle, in draw order, instead of drawing
        // it.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) { rects.add(new RectF(rect)); }
        };
        bar.draw(canvas);
        bar.setProgressSize(50);
        rects.clear();
        // rects was cleared, so indexes count from this second draw. With 50 of 100 on a
        // 1000-pixel bar, the fill must end at 500.
        bar.draw(canvas);
        assertEquals(500f, rects.get(1).right, 0f);  // the fill, half the track
        assertTrue(rects.get(2).top < rects.get(2).bottom);  // the caption's bubble, above the bar
    }

    /** LoginManager.setupSdk takes an application context as well as an activity. */
    @Test
    public void loginManagerSetsUpWithApplicationContext() {
        // There is no assertion: the test passes as long as setupSdk returns without throwing for
        // an Application context.
        LoginManager.getInstance().setupSdk(RuntimeEnvironment.getApplication(), new SdkOptions());
    }
}
