/*
 * Checks what MainActivity's init button (button1) does for different init replies from the
 * backend, where each reply shape is chosen through backend.* system properties. Each test sets
 * its properties, then startAndInit builds the activity, clears startup toasts and clicks button1.
 * For tests that expect a dialog, dialogPage asserts that the dialog is showing with no toast yet
 * and returns the HTML its web view loaded. The properties are cleared after every test, while the
 * backend is started once for the class. Other tests cover an init failure from a second InitData
 * on the application context, and the fused channel, where AppConfig.isFusion is set and the
 * listener is told about success once.
 */
package com.EldaLio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import com.EldaLio.Backend;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.init.InitData;
import com.EldaLio.utils.SaveFileToDisk;
import com.EldaLio.utils.SharedPreUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Init (button1) when the stand-in's init reply asks for an update, a notice, the fused channel, or offers a patch. */
@RunWith(RobolectricTestRunner.class)
public class InitDialogsTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @After
    public void clear() {
        // System properties belong to the whole JVM, so a reply shape left set here would change
        // the init reply for every later test.
        System.clearProperty("backend.update");
        System.clearProperty("backend.notice");
        System.clearProperty("backend.channel");
        System.clearProperty("backend.patch");
        System.clearProperty("backend.updateContent");
        System.clearProperty("backend.noticeContent");
    }

    private static MainActivity startAndInit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        // Resetting here drops any toasts from startup, so shownToastCount and the latest toast
        // reflect only the init click.
        ShadowToast.reset();
        Backend.click(activity, "button1");
        return activity;
    }

    /** The showing dialog, with no init toast yet, and the text its web view shows. */
    private static String dialogPage(String webViewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A toast count of zero shows that init has not reported its result while the dialog is
        // up; in the tests below the success toast only comes once the dialog is closed.
        assertEquals(0, ShadowToast.shownToastCount());
        WebView web = dialog.findViewById(dialog.getContext().getResources().getIdentifier(webViewId, "id", dialog.getContext().getPackageName()));
        // This is the data passed to loadDataWithBaseURL, the body text the dialog shows.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void optionalUpdateDialogThenInitSuccess() {
        System.setProperty("backend.update", "1");
        MainActivity activity = startAndInit();
        assertEquals("发现新版本，请更新", dialogPage("result_updata"));
        Backend.click(activity, "next_button_updata");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("初始化成功！", ShadowToast.getTextOfLatestToast());
        // An update offer by itself leaves no patch dex file on disk.
        assertFalse(SaveFileToDisk.isPatchDexFileHadExists(activity));
    }

    @Test
    public void offeredPatchIsSavedWithItsVersion() {
        System.setProperty("backend.patch", "3");
        MainActivity activity = startAndInit();
        assertTrue(SaveFileToDisk.getPatchDexFile(activity).length() > 0);
        // The default of 1 given to getInt differs from the expected 3, so the assertion passes
        // only if the offered version was written.
        assertEquals(3, SharedPreUtil.getInt(activity, SaveFileToDisk.PATCH_DEX_VERSION, 1));
    }

    @Test
    public void noticeDialogThenInitSuccess() {
        System.setProperty("backend.notice", "true");
        MainActivity activity = startAndInit();
        assertEquals("系统公告：服务器维护已完成", dialogPage("webview"));
        // In WindowManager.LayoutParams, horizontalMargin is a fraction of the container width, so
        // a value below 1 means the margin is less than the full width.
        assertTrue(ShadowDialog.getLatestDialog().getWindow().getAttributes().horizontalMargin < 1);
        Backend.click(activity, "l_dialog_web_close");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("初始化成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionalUpdateWithoutContentGoesOnToInitSuccess() {
        System.setProperty("backend.update", "1");
        // With empty content, no dialog is shown and init goes straight on to its success toast.
        System.setProperty("backend.updateContent", "");
        startAndInit();
        assertEquals("初始化成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeWithoutContentGoesOnToInitSuccess() {
        System.setProperty("backend.notice", "true");
        System.setProperty("backend.noticeContent", "");
        startAndInit();
        assertEquals("初始化成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initFailureOnAnApplicationContextReachesTheInitListener() {
        startAndInit();
        ShadowToast.reset();
        // AppConfig fields are static and outlive this test, so the key is saved and put back
        // after the second init.
        String appKey = AppConfig.appKey;
        // The application context is used instead of an activity, so the failure toast must still
        // reach the init listener without one.
        new InitData(RuntimeEnvironment.getApplication(), AppConfig.appId, "OTHER_KEY").init();
        Backend.settle();
        AppConfig.appKey = appKey;
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fusedChannelInitOnceThenLoginState() {
        System.setProperty("backend.channel", "184");
        MainActivity activity = startAndInit();
        assertTrue(AppConfig.isFusion);
        // A count of exactly one shows that the fused path reports init success once and not
        // twice.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("初始化成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(Lgame.getLoginState());
        Backend.click(activity, "button3");
        assertTrue(Lgame.getLoginState());
    }

    /** A game that inits right after Lgame.onCreate hears init success once, from the fused init reply. */
    @Test
    public void fusedInitRightAfterOnCreateSucceedsOnce() {
        System.setProperty("backend.channel", "184");
        // These static flags may have been set by earlier tests in the same JVM, so they are reset
        // to make the game's init start from scratch.
        AppConfig.isInit = false;
        AppConfig.isFusion = false;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> inits = new ArrayList<>();
        Lgame.setWelcome(false);
        Lgame.onCreate(game);
        Lgame.init(game, "YOUR_APP_ID", "YOUR_APP_KEY", new InitListener() {
            public void initSuccess(String msg) { inits.add(msg); }
            public void fail(String msg) { inits.add("fail:" + msg); }
        });
        Backend.settle();
        assertTrue(AppConfig.isFusion);
        // The list must hold exactly one "success" and no "fail:" entry.
        assertEquals(Arrays.asList("success"), inits);
    }
}
