/*
 * Measures how long each resumed activity stays in the foreground and reports the accumulated time
 * to a UsageReceiver. The lifecycle callbacks registered in the constructor drive everything: the
 * first created activity starts a session through SessionSaver, each resume adds an ActivityRecord
 * keyed by the activity's hashCode and starts the TimerHandler, and each pause closes that record,
 * adding its duration to totalDuration and sessionLog. Every timer tick closes and reopens the
 * current record, then flushes the totals to listener.onSessionEnd. Destroying the last activity
 * stops the timer, flushes and resets all state, while SessionSaver results are forwarded through
 * forwardReport.
 */
package com.elsavia.service.detect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import com.elsavia.tool.DebugLog;

public final class UsageTracker
  implements Application.ActivityLifecycleCallbacks, SessionSaver.SessionCallback, TimerHandler.TickListener
{
  public int activityCount = 0;
  /**
   * Keyed by Activity.hashCode(), with one entry per resumed activity; a pause removes the entry,
   * and a timer tick replaces it.
   */
  private SparseArray<ActivityRecord> activities = new SparseArray<>();
  private Context context;
  public UsageReceiver listener;
  /**
   * Becomes true once SessionSaver has been started, and blocks any further start until reset()
   * clears it.
   */
  private volatile boolean reporting = false;
  private SessionSaver sessionSaver;
  /**
   * Zero means no session has begun yet; the first startSession sets it, and it is kept even when
   * the permission check fails, so a later start reuses the same timestamp.
   */
  private long sessionStart = 0L;
  /**
   * Holds entries of the form "className:duration:startTime|", and is replaced with an empty
   * buffer after every flush.
   */
  private StringBuffer sessionLog;
  public TimerHandler timerHandler;
  private long totalDuration;
  public volatile int currentActivityKey = 0;

  public UsageTracker(Application app)
  {
    context = app.getApplicationContext();
    sessionSaver = new SessionSaver(context);
    timerHandler = new TimerHandler(Looper.getMainLooper(), this);
    app.registerActivityLifecycleCallbacks(this);
    // reset() also creates the first sessionLog, which closeActivity appends to.
    reset();
  }

  private boolean hasPhoneStatePermission()
  {
    boolean retVal = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Below API 23 the method always returns true.
      retVal = context.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
    }
    return retVal;
  }

  // Adds the time since the record was last resumed to the session; re-adds the record when tracking continues.
  public final boolean closeActivity(int key, boolean toPause)
  {
    boolean result = false;
    long now = System.currentTimeMillis();
    ActivityRecord activity = activities.get(key);
    // Requiring resumeTime < now skips a record closed in the same millisecond it was resumed; it
    // stays in the map, and false is returned.
    if ((activity != null) && (activity.resumeTime < now))
    {
      activities.remove(key);
      if (toPause) {
        // The replacement keeps className and startTime but moves resumeTime to now, so the next
        // close counts only later time: resumed at 1000, a tick at 6000 adds 5000, and a pause at
        // 8000 adds 2000.
        activities.append(key, new ActivityRecord(activity.className, activity.resumeCount + 1, activity.startTime, now));
      }
      long duration = now - activity.resumeTime;
      totalDuration += duration;
      sessionLog.append(activity.className)
        .append(":")
        .append(duration)
        .append(":")
        .append(activity.startTime)
        .append("|");
      result = true;
    }
    return result;
  }

  @Override
  public final void forwardReport(long duration, boolean fromServer, boolean wholeSession)
  {
    if (listener != null) {
      listener.onReport(duration, fromServer, wholeSession);
    }
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState)
  {
    // A session starts only on the 0→1 transition, so further activities join the running one.
    if (activityCount == 0) {
      startSession(true);
    }
    activityCount += 1;
    DebugLog.log("onActivityCreated: " + activityCount);
  }

  @Override
  public final void onActivityDestroyed(Activity activity)
  {
    activityCount -= 1;
    if (activityCount == 0) {
      stopTracking();
    }
    DebugLog.log("onActivityDestroyed: " + activityCount);
  }

  @Override
  public final void onActivityPaused(Activity activity)
  {
    closeActivity(activity.hashCode(), false);
    DebugLog.log("onActivityPaused: " + activities.size());
  }

  @Override
  public final void onActivityResumed(Activity activity)
  {
    long now = System.currentTimeMillis();
    // Timer ticks close only this key, so only the most recently resumed activity is measured
    // between pauses.
    currentActivityKey = activity.hashCode();
    activities.append(currentActivityKey, new ActivityRecord(activity.getClass().getName(), 0, now, now));
    TimerHandler handler = this.timerHandler;
    // Start the periodic timer if it is not running yet
    if (!handler.running) {
      DebugLog.logWithTag("TimerHandler", "start");
      handler.running = true;
      handler.sendEmptyMessageDelayed(1, handler.interval);
    }
    DebugLog.log("onActivityResumed: " + activities.size());
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public final void onActivityStarted(Activity activity) {}

  @Override
  public final void onActivityStopped(Activity activity) {}

  @Override
  public final void onTimerTick()
  {
    // False means the current record is gone (already paused) or was resumed this millisecond, so
    // the timer stops; the flush still runs, reporting time added by the pause.
    if (!closeActivity(currentActivityKey, true)) {
      timerHandler.stop();
    }
    flushSession();
  }

  private void reset()
  {
    currentActivityKey = 0;
    activities.clear();
    resetBuffers();
    reporting = false;
    sessionStart = 0L;
  }

  private void resetBuffers()
  {
    totalDuration = 0L;
    sessionLog = new StringBuffer();
  }

  final void startSession(boolean fromTracker)
  {
    if (reporting) {
      return;
    }
    if (sessionStart == 0L) {
      sessionStart = System.currentTimeMillis();
    }
    if (fromTracker) {
      // A missing permission returns with reporting still false, so a later call can retry;
      // callers passing false skip the check.
      if (!hasPhoneStatePermission()) {
        return;
      }
    }
    reporting = true;
    sessionSaver.start(sessionStart, this);
  }

  public final void stopTracking()
  {
    // The timer stops first so no tick runs in between, and the flush must precede reset(),
    // because reset() zeroes totalDuration and discards sessionLog.
    timerHandler.stop();
    flushSession();
    reset();
  }

  private void flushSession()
  {
    // Nothing is reported when no time has accumulated, but the buffers are cleared either way.
    if ((listener != null) && (totalDuration > 0L)) {
      listener.onSessionEnd(totalDuration, sessionStart, sessionLog.toString());
    }
    resetBuffers();
  }

  final class ActivityRecord
  {
    String className;
    int resumeCount;
    long startTime;
    long resumeTime;

    public ActivityRecord(String className, int resumeCount, long startTime, long resumeTime)
    {
      this.className = className;
      this.resumeCount = resumeCount;
      this.startTime = startTime;
      this.resumeTime = resumeTime;
    }
  }
}
