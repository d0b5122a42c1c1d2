/*
 * Sends teen-mode messages to Logcat at debug level, gated by one static flag; d and i both route
 * through log, so i also logs at debug level.
 */
package app.sdk.core;

import android.util.Log;

/**
 * Teen-mode logging, printed only while enabled is on (HolidayManager.setLogEnabled).
 */
public class HolidayLogger {
    public static boolean enabled;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void i(String tag, String msg) {
        log(tag, msg);
    }
}
