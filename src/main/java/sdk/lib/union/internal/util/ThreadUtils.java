/*
 * Queues work on the main looper; runOnMainThread always posts, so the work runs later even when
 * called on the main thread.
 */
package sdk.lib.union.internal.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helper.
 */
public class ThreadUtils {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }
}
