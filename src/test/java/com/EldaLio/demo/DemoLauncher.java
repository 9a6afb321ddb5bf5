package com.EldaLio.demo;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the demo app on this host: Robolectric is the "device". Robolectric is
 * bootstrapped through its JUnit runner, so this main() hands {@link DemoRun} to JUnitCore
 * (no test listener, so nothing test-like is printed) and exits with its outcome.
 *
 * <p>Arguments (or -Ddemo.actions=a,b) are UI actions, e.g. {@code click:button1}, {@code type:edit_id=text}, {@code back}.
 */
public final class DemoLauncher {
    private DemoLauncher() {}

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("demo.actions", String.join(",", args));
        }
        Result result = new JUnitCore().run(DemoRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
