package com.EldaLio.module.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.EldaLio.Backend;
import com.EldaLio.common.LoginListener;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.utils.DialogUtil;
import java.util.ArrayList;
import java.util.List;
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
     *  nearer side, and a drop on the hide zone hides it once confirmed. After a logout and a new
     *  login, the confirm answers the new ball: cancel brings it back, confirm hides it. */
    @Test
    public void ballShowsAfterLoginAndIsTappedDraggedAndHidden() {
        LoginListener none = new LoginListener() {
            public void loginSuccess(Object message) {}

            public void fail(String msg) {}
        };
        Activity game = Backend.gameSdkLogin("ballplayer", "secret01", none);
        FloatWindow ball = ball(game);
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

        dropOnHideZone(ball, "l_dialog_hide_float_ensure");
        assertEquals(View.GONE, ball.getVisibility());

        GameSdk.getInstance().sendMessage(6, "logout");
        Backend.settle();
        GameSdk.getInstance().login(game, none);
        Backend.settle();
        Backend.click(Backend.next(), "k_frg_login_account_switch_enter_game");
        FloatWindow next = ball(game);
        assertNotSame(ball, next);
        dropOnHideZone(next, "l_dialog_hide_float_cancel");
        assertEquals(View.VISIBLE, next.getVisibility());
        dropOnHideZone(next, "l_dialog_hide_float_ensure");
        assertEquals(View.GONE, next.getVisibility());
    }

    /** The hide confirm reports its cancel once, and shows on the activity of the call after the first one closed. */
    @Test
    public void hideConfirmAnswersOnceOnTheActivityOfTheCall() {
        final List<String> answers = new ArrayList<>();
        DialogUtil.ConditionListener listener = new DialogUtil.ConditionListener() {
            public void ensure() { answers.add("ensure"); }

            public void cancel() { answers.add("cancel"); }
        };
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.showHideFloatDialog(first, listener);
        Backend.click(ShadowDialog.getLatestDialog(), "l_dialog_hide_float_cancel");
        assertEquals("[cancel]", answers.toString());
        first.finish();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.showHideFloatDialog(second, listener);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertSame(second, ((ContextWrapper) confirm.getContext()).getBaseContext());
        Backend.click(confirm, "l_dialog_hide_float_ensure");
        assertEquals("[cancel, ensure]", answers.toString());
    }

    /** A drag that starts while the ball still slides to its edge takes the ball: the slide stops
     *  and the ball stays under the finger, then slides from where it is let go. */
    @Test
    public void aNewDragStopsTheSlideStillRunning() throws InterruptedException {
        Activity game = Backend.gameSdkLogin("ballplayer2", "secret01", null);
        FloatWindow ball = ball(game);
        View face = ball.getChildAt(0);
        ball.snapStepDelay = 40;  // a slow slide, still running at the next touch
        touch(face, MotionEvent.ACTION_DOWN, 10, 10);
        touch(face, MotionEvent.ACTION_MOVE, 150, 300);
        touch(face, MotionEvent.ACTION_UP, 150, 300);
        Thread.sleep(100);
        touch(face, MotionEvent.ACTION_DOWN, 10, 10);
        touch(face, MotionEvent.ACTION_MOVE, 100, 300);
        Thread.sleep(300);
        assertEquals(90, ball.layoutParams.x);
        ball.snapStepDelay = 3;
        touch(face, MotionEvent.ACTION_UP, 100, 300);
        for (int i = 0; i < 5 && ball.layoutParams.x != 0; i++) {
            Backend.settle();
        }
        assertEquals(0, ball.layoutParams.x);
    }

    private static FloatWindow ball(Activity game) {
        FloatWindow ball = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v instanceof FloatWindow) ball = (FloatWindow) v;
        }
        return ball;
    }

    /** Drags the ball onto the hide zone at the top middle and answers the confirm with this button. */
    private static void dropOnHideZone(FloatWindow ball, String answer) {
        View face = ball.getChildAt(0);
        touch(face, MotionEvent.ACTION_DOWN, 10, 10);
        touch(face, MotionEvent.ACTION_MOVE, ball.screenWidth / 2, 20);
        Backend.settle();
        touch(face, MotionEvent.ACTION_MOVE, ball.screenWidth / 2, 20);
        touch(face, MotionEvent.ACTION_UP, ball.screenWidth / 2, 20);
        Backend.settle();
        Backend.click(ShadowDialog.getLatestDialog(), answer);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
