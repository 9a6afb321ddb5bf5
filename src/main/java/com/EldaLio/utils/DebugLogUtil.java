/*
 * Five static aliases that forward to LLog: log, debug and logMessage write debug-level lines,
 * while error and logError write error-level lines.
 */
package com.EldaLio.utils;

public class DebugLogUtil extends LLog {
    public static void log(String msg) {
        d(msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void logMessage(String msg) {
        d(msg);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void logError(String msg) {
        e(msg);
    }
}
