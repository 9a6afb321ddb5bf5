/*
 * Checks the anti-addiction report loop after a login. System properties switch on the test
 * server's checks, and the main looper's clock is moved forward to fire the report timer. The
 * count of /report requests the server has recorded then shows whether reports keep coming.
 */
package com.EldaLio.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.EldaLio.Backend;
import com.EldaLio.common.UserApiListenerInfo;
import java.time.Duration;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionPollingTest {

    @After
    public void clearSettings() {
        // System properties are process-wide, so they are cleared after each test to keep them
        // from reaching later tests.
        System.clearProperty("backend.antiAddiction");
        System.clearProperty("backend.forceRealName");
    }

    private static int reportsAfter(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Backend.settle();
        // The count covers every /report since the server started, so callers compare two counts
        // rather than read one on its own.
        return Collections.frequency(Backend.server().paths(), "/report");
    }

    /** Anti-addiction on and real name forced: once an unverified player confirms the notice, the
     *  state is reported every interval of the init reply (15 s) and the stand-in's notice is
     *  toasted; logout stops the reports. */
    @Test
    public void unverifiedPlayerIsReportedUntilLogout() {
        System.setProperty("backend.antiAddiction", "0");
        System.setProperty("backend.forceRealName", "1");
        Activity game = Backend.gameSdkLogin("pollplayer", "secret01", null);
        GameSdk.getInstance().setUserApiListener(new UserApiListenerInfo());
        Backend.click(game, "l_dialog_tip_ensure");
        int before = reportsAfter(0);

        assertTrue(reportsAfter(15) > before);
        assertEquals("您未实名认证或未成年，游戏时间受防沉迷限制", ShadowToast.getTextOfLatestToast());
        GameSdk.getInstance().sendMessage(6, "logout");
        int atLogout = reportsAfter(0);
        // Thirty seconds is two report intervals, so an unchanged count means no report was sent
        // after logout.
        assertEquals(atLogout, reportsAfter(30));
    }
}
