/*
 * Runs one one-second tick of the shared countdown. CountdownTimer posts it on its main handler,
 * and it reposts itself every 1000 ms until the timer's finished flag is set. Each tick counts
 * elapsed up and remaining down, tells the listener at every full period, shows any config whose
 * moment equals the remaining seconds, ends the countdown at zero, and reacts to a lost network.
 * The listener is cast to FirstDialogManager, so that type must be the listener.
 */
package sdk.antiaddiction.dialog;

import app.util.ViewUtils;
import dorverex.model.DorveRexBean;
import sdk.core.SdkConfig;
import sdk.core.fcm.base.util.Logger;

public class CountdownTask implements Runnable {
    public final CountdownTimer countdownTimer;
    public CountdownTask(CountdownTimer countdownTimer) {
        this.countdownTimer = countdownTimer;
    }

    @Override
    public void run() {
        // A period of zero or less stops ticking for good and never counts.
        if (CountdownTimer.getPeriodSeconds(countdownTimer) <= 0) {
            CountdownTimer.mainHandler.removeCallbacks(CountdownTimer.getTickRunnable(countdownTimer));
            CountdownTimer.setFinished(countdownTimer, true);
            return;
        }
        // When setRemaining was never called, remaining starts at -1, so the first tick leaves it
        // at -2.
        CountdownTimer.incrementElapsed(countdownTimer);
        CountdownTimer.decrementRemaining(countdownTimer);
        //每经过一个完整周期通知一次
        if (CountdownTimer.getElapsedSeconds(countdownTimer) >= CountdownTimer.getPeriodSeconds(countdownTimer) && CountdownTimer.getElapsedSeconds
                (countdownTimer) % CountdownTimer.getPeriodSeconds(countdownTimer) == 0) {
            // With a period of 60, the listener is called at elapsed 60, 120, 180 and so on.
            if (CountdownTimer.getListener(countdownTimer) != null) {
                Logger.log(ViewUtils.newBuilder("currentSecond = ")
                        .append(CountdownTimer.getElapsedSeconds(countdownTimer)).append(", interval= ")
                        .append(CountdownTimer.getPeriodSeconds(countdownTimer)).toString());
                ((FirstDialogManager) CountdownTimer.getListener(countdownTimer))
                        .onElapsed(CountdownTimer.getElapsedSeconds(countdownTimer));
            }
        }
        //剩余时间到达某个配置的弹出时刻时展示该配置
        for (int i = 0; i < CountdownTimer.getConfigs(countdownTimer).size(); i++) {
            DorveRexBean config = CountdownTimer.getConfigs(countdownTimer).get(i);
            // The break means at most one config pops up per tick: the first in list order whose
            // moment equals the new remaining value.
            if (config != null && config.moment == CountdownTimer.getRemainingSeconds(countdownTimer)) {
                if (CountdownTimer.getListener(countdownTimer) != null) {
                    Logger.log(ViewUtils.newBuilder("倒计时 -->")
                            .append(CountdownTimer.getRemainingSeconds(countdownTimer)).toString());
                    ((FirstDialogManager) CountdownTimer.getListener(countdownTimer)).showPopup(config);
                    break;
                }
            }
        }
        // At zero or below the countdown ends, except in retry mode (interval 200, set by
        // ShowTipTask). When it ends, the timer is marked finished and not running, the listener
        // gets the elapsed total, and any pending tick is removed. In retry mode ticking goes on
        // past zero.
        if (CountdownTimer.getRemainingSeconds(countdownTimer) <= 0) {
            if (CountdownTimer.getListener(countdownTimer) != null) {
                if (CountdownTimer.getInterval(countdownTimer) != 200) {
                    Logger.logParts(new String[]{"fcm", ViewUtils.newBuilder("remainingTime = ")
                            .append(CountdownTimer.getRemainingSeconds(countdownTimer)).toString()});
                    CountdownTimer.setFinished(countdownTimer, true);
                    CountdownTimer.setRunning(countdownTimer, false);
                    ((FirstDialogManager) CountdownTimer.getListener(countdownTimer))
                            .onElapsed(CountdownTimer.getElapsedSeconds(countdownTimer));
                    CountdownTimer.mainHandler.removeCallbacks(CountdownTimer.getTickRunnable(countdownTimer));
                }
            }
        }
        // Without a network the listener is told, and finished ends the chain after this tick.
        if(!ViewUtils.isNetworkAvailable(SdkConfig.appContext)){
            ((FirstDialogManager) CountdownTimer.getListener(countdownTimer)).onNetworkLost();
            CountdownTimer.setFinished(countdownTimer, true);
        }
        Logger.logTag("AntiLog", ViewUtils.newBuilder(
                        "currentSecond = ").append(CountdownTimer.getElapsedSeconds(countdownTimer)).append(",remainingTime = ")
                .append(CountdownTimer.getRemainingSeconds(countdownTimer)).toString());
        // Reposting happens only here at the end, so a finished flag set anywhere in this tick,
        // including inside the listener calls, stops the chain.
        if (!CountdownTimer.isFinished(countdownTimer)) {
            CountdownTimer.mainHandler.postDelayed(this, 1000L);
        }
    }
}
