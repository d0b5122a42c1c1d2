package sdk.antiaddiction.dialog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import dorverex.model.PopResponse;
import sdk.lib.union.internal.util.ExecutorUtils;
import sdk.lib.union.internal.util.ThreadUtils;

/**
 * Sends play time to the server and hands the reply to the session on the main thread.
 */
public class ReportManager {
    public static final String PATH = "anti/report";

    // Raised by cancel(): a report of an earlier round is not sent, or its reply not applied.
    public final AtomicInteger round = new AtomicInteger();

    /**
     * The holder class defers creating the single ReportManager until INSTANCE is first read.
     */
    public static class Holder {
        public static final ReportManager INSTANCE = new ReportManager();
    }

    /**
     * The round is read on the calling thread, so a cancel() at any later point drops the request
     * or its reply.
     */
    public void report(final FirstDialogManager host, final String userId, String token, int duration) {
        final int current = round.get();
        final Map<String, Object> params = FirstDialogManager.buildParams(PATH, userId, token);
        params.put("duration", duration);
        ExecutorUtils.execute(() -> {
            if (current != round.get()) {
                return;
            }
            FirstDialogManager.request(PATH, userId, params, data -> {
                PopResponse response = new PopResponse();
                response.parseFromJson(data);
                ThreadUtils.runOnMainThread(() -> {
                    // Checked again on the main thread, because cancel() may have come while the
                    // request was in flight.
                    if (current == round.get()) {
                        host.applyReport(response);
                    }
                });
            });
        });
    }

    public void cancel() {
        round.incrementAndGet();
    }
}
