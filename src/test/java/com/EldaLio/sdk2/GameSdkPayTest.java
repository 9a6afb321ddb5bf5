/*
 * Follows a payment from GameSdk.pay: first the pay view intent and its displayed amount, then the
 * re-check started by startStatistics. That re-check must deliver exactly one result for the bill
 * through the payment callback. The main looper clock is moved forward in steps, so the re-check
 * timer fires without real waiting.
 */
package com.EldaLio.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.EldaLio.Backend;
import com.EldaLio.common.IPaymentCallback;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.UserManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSdkPayTest {

    /** GameSdk.pay opens the pay view and keeps the order pending; the re-check reports the
     *  billing stand-in's unpaid status to the game once the wait for payment is over. */
    @Test
    public void payOpensPayViewAndUnpaidStatusReachesGame() {
        Activity game = Backend.gameSdkLogin("payer01", "secret01", null);
        final List<String> results = new ArrayList<>();
        GameSdk.getInstance().setPaymentCallback(new IPaymentCallback() {
            public void onPayResult(String result) {
                results.add(result);
            }
        });
        PaymentInfo info = new PaymentInfo();
        info.setUserCode(UserManager.getInstance().getUser().getUid());
        info.setProductId("gold6");
        info.setBillNo("bill-1");
        info.setRoleId("r1");
        info.setRoleName("hero");
        info.setServerId("1");
        info.setServerName("1服");
        info.setLevel("1");
        info.setVip("0");
        info.setCurrency("0");
        info.setBalance("0");
        GameSdk.getInstance().pay(game, info);
        Backend.settle();

        Intent payView = shadowOf(game).getNextStartedActivity();
        assertEquals(2, payView.getIntExtra("showingType", -1));
        // The pay activity is built from the captured intent, so it gets the same extras the SDK
        // put in.
        Activity pay = Robolectric.buildActivity(BaseAccountActivity.class, payView).setup().get();
        assertEquals("¥6.00", ((TextView) Backend.view(pay, "amountTV")).getText().toString());

        GameSdk.getInstance().startStatistics();
        // The loop runs at most eight rounds of a settle plus 130 seconds, 1040 seconds in all,
        // and stops as soon as a result arrives; the single-result assertion then shows no second
        // report came within that last round.
        for (int i = 0; i < 8 && results.isEmpty(); i++) {
            Backend.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        }
        assertEquals(1, results.size());
        // The result is JSON text, and the check matches the BillNo and Status fields as written,
        // quotes included.
        assertTrue(results.get(0), results.get(0).contains("\"BillNo\":\"bill-1\"") && results.get(0).contains("\"Status\":\"1\""));
    }
}
