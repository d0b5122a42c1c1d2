/*
 * Runs background work on one shared cached pool, which reuses idle threads and creates more when
 * all are busy.
 */
package sdk.lib.union.internal.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor for network requests.
 */
public class ExecutorUtils {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
