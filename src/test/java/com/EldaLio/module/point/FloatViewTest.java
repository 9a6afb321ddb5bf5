/*
 * Tests the floating ball and its menu. The first test adds an accelerometer to Robolectric's
 * sensor manager and shows that a shake before login puts no FloatView on the window. After init
 * and login it shakes again and opens each menu item by tapping the ball's first child. It then
 * checks the showingType each item starts BaseAccountActivity with, the account name shown after a
 * fast register, and that the exit item logs out both LSDK and UserManager. The second test checks
 * that DialogUtil's menu is built on the activity passed in each call.
 */
package com.EldaLio.module.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.EldaLio.Backend;
import com.EldaLio.demo.MainActivity;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.DialogUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    @Test
    public void shakeShowsTheFloatViewWhoseMenuOpensAccountGiftsServiceNamesTheAccountAndLogsOut() {
        Backend.start();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The sensor is added before MainActivity is built; without it getDefaultSensor returns
        // null and no listener can receive the shake.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before init and login, a shake adds no FloatView to the window.
        assertNull(shake(main, shadowSensors));
        Backend.click(main, "button1");
        Backend.click(main, "button3");

        FloatView ball = shake(main, shadowSensors);
        assertTrue(ball != null && ball.getVisibility() == View.VISIBLE);

        // The account item starts BaseAccountActivity with showingType 1, and the service item
        // with 3.
        assertEquals(1, menuItem(main, ball, "l_float_menu_img_account").getIntExtra("showingType", 0));
        Intent gifts = menuItem(main, ball, "l_float_menu_img_gift_bag");
        // The gift item's intent is turned into a real activity so that its gift list can be
        // checked once the backend has answered.
        Activity list = Robolectric.buildActivity(BaseAccountActivity.class, gifts).setup().get();
        Backend.settle();
        assertEquals("领取礼包", Backend.text(list, "l_account_base_title"));
        assertTrue(Backend.view(list, "l_item_gift_bag_operate").isShown());
        assertEquals(3, menuItem(main, ball, "l_float_menu_img_custom_service").getIntExtra("showingType", 0));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fast register and one-key login set a current user, whose name the account label must
        // then show.
        Backend.click(login, "l_frg_login_fast_register");
        Backend.click(login, "oneKeyLoginBtn");
        // The returned intent is not needed here; reopening the menu makes it show the account
        // label of the new user.
        menuItem(main, ball, "l_float_menu_img_account");
        assertEquals("当前账号: " + UserManager.getInstance().getUser().getUserName(),
                Backend.text(ShadowDialog.getLatestDialog(), "l_float_menu_tv_account"));
        menuItem(main, ball, "l_float_menu_img_exit");
        assertFalse(LSDK.getInstance().getLoginState());
        assertFalse(UserManager.getInstance().isLogin());
    }

    /** The menu shows on the activity of the call after the one it was first built for finished. */
    @Test
    public void menuShowsOnTheActivityOfTheCall() {
        DialogUtil.OnMenuClickListener none = new DialogUtil.OnMenuClickListener() {
            public void accountClick() {}
            public void customServiceClick() {}
            public void exitClick() {}
            public void giftBagClick() {}
            public void onDismiss() {}
        };
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.showFloatMenuDialog(first, none);
        DialogUtil.dismissFloatMenuDialog();
        // The first activity is finished, so a menu still tied to it could not be shown.
        first.finish();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.showFloatMenuDialog(second, none);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The dialog's context wraps the activity, so its base context must be the second
        // activity.
        assertSame(second, ((ContextWrapper) menu.getContext()).getBaseContext());
        DialogUtil.dismissFloatMenuDialog();
    }

    /** Shakes the device; returns the float view on the window, if any. */
    private static FloatView shake(Activity main, ShadowSensorManager sensors) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(((SensorManager) main.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {25f, 0f, 9.8f}).build());
        Backend.settle();
        FloatView ball = null;
        // Every view added through the window manager is scanned, and the last FloatView found is
        // returned, or null if there is none.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof FloatView) ball = (FloatView) v;
        }
        return ball;
    }

    private static Intent menuItem(Activity main, FloatView ball, String item) {
        // The logo is the ball's first child and receives the tap.
        View logo = ball.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The down and up events fall at the same point 50 ms apart, so they act as a tap and not
        // as a drag.
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        Backend.click(menu, item);
        // Returns the next BaseAccountActivity intent, or null when the item started none, as the
        // exit item does.
        return Backend.started(BaseAccountActivity.class);
    }
}
