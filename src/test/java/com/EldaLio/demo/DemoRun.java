/*
 * Runs MainActivity through a scripted session read from the demo.actions system property and
 * prints each resulting screen. run starts the backend, builds the activity through its full
 * lifecycle and then handles each comma-separated action in order: it dispatches the action, waits
 * with Backend.settle, follows a finishing or newly started activity, and prints the screen. The
 * screens deque holds the activities covered by the current one so that going back can return to
 * them. startedActivity drains the application's queue of started intents, find looks up id names
 * in a showing dialog before the activity, and printScreen and print render the content view tree,
 * any dialog and the last toast.
 */
package com.EldaLio.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.EldaLio.Backend;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo session that {@link DemoLauncher} runs under Robolectric: it starts the backend
 * stand-in and MainActivity the way Android would, prints the screen, and plays the requested
 * actions (click:id, type:id=text, back: the back key, down and up), printing the screen again after
 * each once the app is quiet. Not a test: Surefire's name patterns do not match it.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {

    @Test
    public void run() {
        // The backend is started first so that it is already running while setup drives
        // MainActivity through create, start and resume.
        Backend.start();
        // This deque is a stack of covered screens: an activity is pushed when a new one is
        // started over it and popped when the current one finishes.
        Deque<Activity> screens = new ArrayDeque<>();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        System.out.println("== started " + activity.getComponentName().flattenToShortString());
        printScreen(activity);
        // An unset property gives an empty string, which splits into one empty item that the
        // isEmpty check skips; "click:button1, back" gives two actions once they are trimmed.
        for (String action : System.getProperty("demo.actions", "").split(",")) {
            action = action.trim();
            if (action.isEmpty()) {
                continue;
            }
            System.out.println("== " + action);
            if (action.equals("back")) {
                // A down event and an up event are sent as one press, so a handler tied to either
                // event sees it.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (action.startsWith("click:")) {
                find(activity, action.substring("click:".length())).performClick();
            } else if (action.startsWith("type:") && action.contains("=")) {
                // The split limit of 2 keeps any later '=' in the text, so "type:name=a=b" puts
                // "a=b" into the view named name.
                String[] idText = action.substring("type:".length()).split("=", 2);
                ((TextView) find(activity, idText[0])).setText(idText[1]);
            } else {
                // A "type:" action without '=' also ends here, because it fails the contains check
                // above.
                throw new IllegalArgumentException("unknown action " + action + " (known: click:<id>, type:<id>=<text>, back)");
            }
            // Settling after each action lets queued work finish before the code checks for
            // finishing or started activities.
            Backend.settle();
            // The code only steps back when a covered screen exists; a finishing MainActivity with
            // an empty stack stays current and is printed as it is.
            if (activity.isFinishing() && !screens.isEmpty()) {
                activity = screens.pop();
            }
            // This check runs after the pop, so an activity started by the one that just finished
            // is pushed over the screen that was revealed.
            Activity started = startedActivity();
            if (started != null) {
                screens.push(activity);
                activity = started;
                // The new activity's setup may have queued work of its own, so the session settles
                // again before printing.
                Backend.settle();
                System.out.println("== started " + activity.getComponentName().flattenToShortString());
            }
            printScreen(activity);
        }
    }

    /** Creates the last of the app's own activities started since the last call (as Android would show it), or null. */
    private static Activity startedActivity() {
        Intent last = null;
        // The whole queue is drained so that intents handled now are not seen by a later call.
        // Only the last intent aimed at the app's own package is kept; intents without a
        // component, or for another package, are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                last = i;
            }
        }
        if (last == null) {
            return null;
        }
        try {
            // The intent is passed to buildActivity so that the new activity reads the same extras
            // through getIntent.
            Class<? extends Activity> cls = Class.forName(last.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, last).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View find(Activity activity, String name) {
        // An unknown name gives id 0; when no view matches it, the lookup ends in the exception
        // below.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = showingDialog();
        // A showing dialog is searched first because it sits over the activity, and its view
        // should win when both have the id.
        View target = dialog != null ? dialog.findViewById(id) : null;
        if (target == null) {
            target = activity.findViewById(id);
        }
        if (target == null) {
            throw new IllegalArgumentException("no view with id " + name + " on screen");
        }
        return target;
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that has already been dismissed, so only one that is
        // still showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void printScreen(Activity activity) {
        System.out.println("-- activity " + activity.getClass().getSimpleName());
        // Printing starts at the content frame, so the window decor around the app's layout is
        // left out.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("-- dialog " + dialog.getClass().getSimpleName());
            View content = dialog.findViewById(android.R.id.content);
            // When the dialog has no content frame, its whole decor view is printed instead.
            print(content != null ? content : dialog.getWindow().getDecorView(), "  ");
        }
        // The latest toast stays recorded until it is reset, so the same toast is printed again
        // after later actions.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("-- last toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Views without an id skip the name lookup; ids that have no resource name are caught
        // below and printed without a name.
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // framework or generated id without a name
            }
        }
        // Subclasses such as Button and EditText also match, so their text is printed as well.
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.isClickable()) {
            line.append(" [clickable]");
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(" (hidden)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The walk is depth-first and adds two spaces of indent per level, so the nesting
            // shows in the output.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
