package com.EldaLio.module.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.EldaLio.Backend;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.sdk2.GameSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    /** After a GameSdk login the ball shows; a tap opens the v2 user info, a drag snaps it to the
     *  nearer side, and a drop on the hide zone hides it once confirmed. */
    @Test
    public void ballShowsAfterLoginAndIsTappedDraggedAndHidden() {
        Activity game = Backend.gameSdkLogin("ballplayer", "secret01", null);
        FloatWindow ball = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v instanceof FloatWindow) ball = (FloatWindow) v;
        }
        assertNotNull("float ball shown after login", ball);
        View face = ball.getChildAt(0);

        touch(face, MotionEvent.ACTION_DOWN, 10, 200);
        touch(face, MotionEvent.ACTION_UP, 10, 200);
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(0, open.getIntExtra("showingType", -1));
        Activity account = Robolectric.buildActivity(BaseAccountActivity.class, open).setup().get();
        Backend.settle();
        assertEquals("用户信息", ((TextView) Backend.view(account, "l_account_base_title")).getText().toString());
        account.finish();
        GameSdk.getInstance().onActivityResume(game);
        Backend.settle();
        assertEquals(View.VISIBLE, ball.getVisibility());

        touch(face, MotionEvent.ACTION_DOWN, 10, 10);
        touch(face, MotionEvent.ACTION_MOVE, 250, 300);
        touch(face, MotionEvent.ACTION_UP, 250, 300);
        for (int i = 0; i < 5 && ball.layoutParams.x != ball.screenWidth; i++) {
            Backend.settle();  // the snap steps run on worker threads
        }
        assertEquals(ball.screenWidth, ball.layoutParams.x);

        touch(face, MotionEvent.ACTION_DOWN, 10, 10);
        touch(face, MotionEvent.ACTION_MOVE, ball.screenWidth / 2, 20);
        Backend.settle();
        touch(face, MotionEvent.ACTION_MOVE, ball.screenWidth / 2, 20);
        touch(face, MotionEvent.ACTION_UP, ball.screenWidth / 2, 20);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(game.getResources().getIdentifier("l_dialog_hide_float_ensure", "id", game.getPackageName())).performClick();
        Backend.settle();
        assertEquals(View.GONE, ball.getVisibility());
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
