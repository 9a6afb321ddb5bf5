/*
 * Runs a real Activity under Robolectric while a UsageTracker built on the application records
 * what its listener receives. One report must arrive, followed by two session-end slices: one at
 * the timer tick and one when the activity is destroyed.
 */
package com.elsavia.service.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackerTest {

    @Test
    public void anActivityVisitIsReportedAtTheTimerTickAndAtTheSessionEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        final List<String> reports = new ArrayList<>();
        UsageTracker tracker = new UsageTracker(app);
        tracker.listener = new UsageReceiver() {
            @Override
            public void onReport(long duration, boolean fromServer, boolean wholeSession) {
                reports.add("session started");
            }

            @Override
            public void onSessionEnd(long duration, long sessionStart, String sessionLog) {
                // Each slice log must be the activity class name, the reported duration and a
                // number, joined by colons and ending in a pipe. For example, the log reads
                // "android.app.Activity:20:123|" when the duration is 20.
                assertTrue(sessionLog, sessionLog.matches(Activity.class.getName() + ":" + duration + ":\\d+\\|"));
                reports.add("slice");
            }
        };

        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        Thread.sleep(20);
        // Idles the main looper for exactly one timer interval, which the expected reports treat
        // as one tick ending the first slice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tracker.timerHandler.interval));
        Thread.sleep(20);
        game.pause().stop().destroy();

        // onReport must fire once, before both slices; onSessionEnd must fire once at the tick and
        // once on destroy.
        assertEquals("[session started, slice, slice]", reports.toString());
    }
}
