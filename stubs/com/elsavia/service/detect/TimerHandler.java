// Stand-in for the Gism SDK's usage timer: while running, calls onTimerTick every interval ms.
package com.elsavia.service.detect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Each tick reschedules itself after interval ms until stop clears running and drops pending
 * ticks.
 */
public class TimerHandler extends Handler {

    public interface TickListener {
        void onTimerTick();
    }

    private static final int MSG_TICK = 1;

    public boolean running = false;
    public long interval = 60 * 1000L;
    private final TickListener listener;

    public TimerHandler(Looper looper, TickListener listener) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_TICK || !running) {
            return;
        }
        listener.onTimerTick();
        if (running) {
            sendEmptyMessageDelayed(MSG_TICK, interval);
        }
    }

    public void stop() {
        running = false;
        removeMessages(MSG_TICK);
    }
}
