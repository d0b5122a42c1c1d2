/*
 * Watches activity lifecycle events for the anti-addiction manager. Each resume records the
 * foreground activity, each stop checks whether the whole app has left the foreground, and a start
 * after a background stint sets the shared countdown ticking again. The manager's inBackground
 * flag links onActivityStopped to onActivityStarted, and the countdown singleton's finished flag
 * is what actually halts and resumes ticking.
 */
package sdk.antiaddiction.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final FirstDialogManager host;
    public ActivityLifecycleTracker(FirstDialogManager host) {
        this.host = host;
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Returning from background resumes ticking by clearing finished and posting one tick; a
        // tick still pending from before is removed first so only one chain runs.
        if (host.inBackground) {
            CountdownTimer timer = CountdownTimer.getInstance();
            timer.finished = false;
            CountdownTimer.mainHandler.removeCallbacks(timer.tickRunnable);
            CountdownTimer.mainHandler.post(timer.tickRunnable);
            this.host.inBackground = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Keeps the manager's activity pointed at the most recently resumed activity, so intents
        // and dialogs the manager opens use a live activity.
        if (FirstDialogManager.Holder.INSTANCE.activity.equals(activity)) {
            return;
        }
        FirstDialogManager.Holder.INSTANCE.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decides whether this stop means the whole app left the foreground, not just this one
        // activity.
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isAppBackground = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            // On Lollipop and later, the app stays foreground when any foreground-importance
            // process lists this package; one match is enough.
            for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkg : info.pkgList) {
                        if (pkg.equals(activity.getPackageName())) {
                            isAppBackground = false;
                        }
                    }
                }
            }
        } else {
            // Older systems compare the package of the top activity in the most recent task with
            // this package.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            isAppBackground = !tasks.get(0).topActivity.getPackageName().equals(activity.getPackageName());
        }
        // Setting finished makes CountdownTask skip its repost after the current tick, so the
        // countdown pauses until onActivityStarted posts a tick again.
        if (isAppBackground) {
            this.host.inBackground = true;
            CountdownTimer.getInstance().finished = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
