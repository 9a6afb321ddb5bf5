/*
 * Drives the real-name gate end to end: a login through the game SDK, a real-name check that
 * starts the gate activity, an attempt to close it before verifying, a verification with a name
 * and an id number, and a second opening from the same intent that shows the stored record. The
 * anti-addiction system property is set inside the test and removed after each test by the @After
 * method, so it never reaches other tests run in the same JVM.
 */
package com.EldaLio.module.user.fragment.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.EldaLio.Backend;
import com.EldaLio.common.IRealNameCallbackAdapter;
import com.EldaLio.sdk2.GameSdk;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameGateTest {

    /**
     * System properties are global to the JVM, so a value left set here would carry into whichever
     * test class runs next.
     */
    @After
    public void clearSettings() {
        System.clearProperty("backend.antiAddiction");
    }

    /** With anti-addiction on, GameSdk.checkRealName opens the real-name gate (showingType 9):
     *  it shows the form to the unverified player and refuses its close button until the name and
     *  id card are verified, then it closes, the game hears the user is verified and the page shows
     *  the record. */
    @Test
    public void gateCannotBeClosedUntilVerified() {
        // Set before the login and before checkRealName, so both run with this value in place.
        System.setProperty("backend.antiAddiction", "0");
        Activity game = Backend.gameSdkLogin("gateplayer", "secret01", null);
        final List<String> heard = new ArrayList<>();
        // Only realName is overridden; each call appends one entry, so the size of heard counts
        // how often the game was told.
        GameSdk.getInstance().checkRealName(game, new IRealNameCallbackAdapter() {
            public void realName(String uid, int code) {
                heard.add("real " + uid);
            }
        });
        // Robolectric records started intents instead of launching them, so the gate is read from
        // the game activity's shadow and built by hand below.
        Intent gate = shadowOf(game).getNextStartedActivity();
        assertEquals(9, gate.getIntExtra("showingType", -1));
        assertTrue(gate.getBooleanExtra("notAllowClose", false));
        Activity account = Robolectric.buildActivity(BaseAccountActivity.class, gate).setup().get();
        Backend.settle();
        assertEquals(View.VISIBLE, Backend.view(account, "l_real_name_ensure").getVisibility());
        assertNotEquals("您已实名认证成功", Backend.text(account, "l_real_name_tip"));

        // Pressing close while unverified must leave the page open, because the intent carries
        // notAllowClose.
        Backend.view(account, "l_account_base_close").performClick();
        assertFalse(account.isFinishing());

        ((TextView) Backend.view(account, "l_real_name_input_name")).setText("张三");
        ((TextView) Backend.view(account, "l_real_name_input_id")).setText("11010119900307123X");
        // After a valid name and id the game hears exactly once, and only then does close finish
        // the activity.
        Backend.view(account, "l_real_name_ensure").performClick();
        Backend.settle();
        assertEquals(1, heard.size());
        Backend.view(account, "l_account_base_close").performClick();
        assertTrue(account.isFinishing());

        // Rebuilt from the same intent, the page loads the saved record: the form's button is
        // gone, and the name is masked to its first character followed by stars.
        account = Robolectric.buildActivity(BaseAccountActivity.class, gate).setup().get();
        Backend.settle();
        assertEquals(View.GONE, Backend.view(account, "l_real_name_ensure").getVisibility());
        assertEquals("您已实名认证成功", Backend.text(account, "l_real_name_tip"));
        assertEquals("张**", Backend.text(account, "l_real_name_input_name"));
    }
}
