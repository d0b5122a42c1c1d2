/*
 * Debug logging gated by the static debugEnabled flag. Every overload funnels into log(tag, msg),
 * which writes at debug level only while the flag is on.
 */
package sdk.core.fcm.base.util;

import android.util.Log;

/**
 * SDK-side logging, printed only while debugEnabled is on (UnionFcmSDK.setDebug).
 */
public class Logger {
    public static boolean debugEnabled;

    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        log("FcmSdk", msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void logParts(String[] parts) {
        // The first element is the tag and the rest are joined with spaces, so {"Login","a","b"}
        // logs "a b" under Login; an empty array throws.
        log(parts[0], String.join(" ", java.util.Arrays.copyOfRange(parts, 1, parts.length)));
    }

    public static void i(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String msg) {
        log(msg);
    }
}
