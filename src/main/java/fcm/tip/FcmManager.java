package fcm.tip;

import android.os.Handler;
import android.os.Looper;

/**
 * Teen-mode countdown on the main thread: every tick it reminds the listener of the remaining time
 * once per reminder point, and tells it when play is no longer allowed, which ends the countdown.
 */
public class FcmManager {
    private static final FcmManager INSTANCE = new FcmManager();

    /**
     * Seconds before the end of the play window, as FcmTipManager.remindIntervals.
     */
    private static final int[] REMIND_POINTS = {900, 600, 300};

    public FcmListener listener;
    public boolean isBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long intervalMillis;
    // Smallest reminder point already passed; points at or above it are not reminded again.
    private int passedPoint;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public static FcmManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ticks every given number of seconds. Reminder points that already lie behind the remaining
     * time are skipped.
     */
    public void startCountDown(int seconds) {
        // Removing the pending tick first keeps a restart from running two tick chains.
        stopCountDown();
        // Multiplied as a long so large second counts do not overflow int.
        intervalMillis = seconds * 1000L;
        // Points already reached at start are marked passed: with 420 s left, 900 and 600 qualify,
        // passedPoint becomes 600, and only 300 is reminded later.
        passedPoint = Integer.MAX_VALUE;
        long remaining = TimeRules.InstanceHolder.instance.getRemainingSeconds();
        for (int point : REMIND_POINTS) {
            if (remaining <= point) {
                passedPoint = Math.min(passedPoint, point);
            }
        }
        handler.postDelayed(tick, intervalMillis);
    }

    public void stopCountDown() {
        handler.removeCallbacks(tick);
    }

    /**
     * While in the background the reminders are skipped; the end of play is still reported.
     */
    public void setBackState(boolean back) {
        isBack = back;
    }

    private void onTick() {
        TimeRules rules = TimeRules.InstanceHolder.instance;
        // Returns without posting another tick, so night mode ends the countdown until
        // startCountDown runs again.
        if (!rules.canPlay()) {
            if (listener != null) {
                listener.onNightMode();
            }
            return;
        }
        long remaining = rules.getRemainingSeconds();
        int due = Integer.MAX_VALUE;
        for (int point : REMIND_POINTS) {
            // Only unreminded points count. If remaining drops from 650 to 280 between ticks, both
            // 600 and 300 qualify, and only the smallest, 300, is reminded once.
            if (remaining <= point && point < passedPoint) {
                due = Math.min(due, point);
            }
        }
        if (due != Integer.MAX_VALUE) {
            // Advanced even in the background, so a reminder missed there is not replayed on
            // return.
            passedPoint = due;
            if (!isBack && listener != null) {
                // Passes seconds, not minutes, narrowed from long.
                listener.showRemainingMinutes((int) remaining);
            }
        }
        handler.postDelayed(tick, intervalMillis);
    }

    public interface FcmListener {
        void onNightMode();

        void showRemainingMinutes(Integer remainingSeconds);
    }
}
