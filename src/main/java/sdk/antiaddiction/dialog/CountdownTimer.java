/*
 * Holds process-wide countdown state as a singleton, advanced by CountdownTask on a static
 * Handler. start posts the first tick and marks the timer running, stop removes the pending tick,
 * and the finished flag lets the task decide whether to repost itself. Elapsed seconds count up
 * from zero, while remaining seconds count down from the value passed to setRemaining. The static
 * accessors expose these fields to the task.
 */
package sdk.antiaddiction.dialog;

import android.os.Handler;

import dorverex.model.DorveRexBean;

import java.util.ArrayList;
import java.util.List;

public class CountdownTimer  {


    /**
     * Has no methods; CountdownTask casts the listener to FirstDialogManager before calling it.
     */
    public interface TickListener {
    }

    /**
     * Restarting while already running only resets finished and the period; it does not post a
     * second tick, so ticks never double.
     */
    public void start(int periodSeconds) {
        this.finished = false;
        this.periodSeconds = periodSeconds;
        if (this.running) {
            return;
        }
        mainHandler.post(this.tickRunnable);
        this.running = true;
    }

    /**
     * ShowTipTask sets this to 200 for retry mode; while it is 200, CountdownTask skips the
     * end-of-countdown stop.
     */
    public int interval;

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Configs are appended rather than replaced, so a second call keeps the earlier entries as
     * well; a null list only sets the remaining time.
     */
    public void setRemaining(int remainingTime, List<DorveRexBean> configs) {
        this.remainingSeconds = remainingTime;
        if (configs != null) {
            this.configs.addAll(configs);
        }
    }

    public List<DorveRexBean> configs;
    public TickListener listener;
    public boolean running;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that loads
     * this class, and ticks run on that thread.
     */
    public static final Handler mainHandler = new Handler();

    public int elapsedSeconds;

    public Runnable tickRunnable;
    /**
     * CountdownTask checks this before reposting; true stops ticking after the current tick.
     */
    public boolean finished;
    public int remainingSeconds;
    /**
     * Seconds per reported period; zero or less makes the next tick stop the timer for good.
     */
    public int periodSeconds;

    public static boolean setRunning(CountdownTimer mTimer, boolean mRunning) {
        mTimer.running = mRunning;
        return mRunning;
    }

    public static boolean setFinished(CountdownTimer mTimer, boolean mFinished) {
        mTimer.finished = mFinished;
        return mFinished;
    }

    public static Runnable getTickRunnable(CountdownTimer mTimer){
        return mTimer.tickRunnable;
    }

    public static boolean isFinished(CountdownTimer mTimer){
        return mTimer.finished;
    }

    public static int getElapsedSeconds(CountdownTimer mTimer){
        return mTimer.elapsedSeconds;
    }
    /**
     * Post-increment, so it returns the value before the step; the task ignores the return.
     */
    public static int incrementElapsed(CountdownTimer mTimer){
        return mTimer.elapsedSeconds ++;
    }
    public static int getRemainingSeconds(CountdownTimer mTimer){
        return mTimer.remainingSeconds;
    }
    /**
     * Post-decrement, so it returns the value before the step; the task ignores the return.
     */
    public static int decrementRemaining(CountdownTimer mTimer){
        return mTimer.remainingSeconds--;
    }
    public static TickListener getListener(CountdownTimer mTimer){
        return mTimer.listener;
    }
    public static List<DorveRexBean> getConfigs(CountdownTimer mTimer){
        return mTimer.configs;
    }
    public static int getInterval(CountdownTimer mTimer){
        return mTimer.interval;
    }
    public static int getPeriodSeconds(CountdownTimer mTimer){
        return mTimer.periodSeconds;
    }

    /**
     * Remaining starts at -1 until setRemaining is called.
     */
    private CountdownTimer(){
        this.finished = false;
        this.elapsedSeconds = 0;
        this.remainingSeconds = -1;
        this.configs = new ArrayList<>();
        this.running = false;
        this.tickRunnable = new CountdownTask(this);
    }

    public static CountdownTimer getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Leaves finished as it is; because running becomes false, a later start posts a fresh tick.
     */
    public void stop() {
        mainHandler.removeCallbacks(this.tickRunnable);
        this.running = false;
    }



    private static class SingletonHolder{
        public static final CountdownTimer INSTANCE = new CountdownTimer();
    }
}
