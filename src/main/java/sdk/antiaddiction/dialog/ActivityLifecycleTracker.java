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
    public void onActivityStarted(Activity activity2) {
        // Returning from background resumes ticking by clearing finished and posting one tick; a
        // tick still pending from before is removed first so only one chain runs.
        if (host.inBackground) {
            CountdownTimer mTimer = CountdownTimer.getInstance();
            mTimer.finished = false;
            CountdownTimer.mainHandler.removeCallbacks(mTimer.tickRunnable);
            CountdownTimer.mainHandler.post(mTimer.tickRunnable);
            this.host.inBackground = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Tracks the latest resumed activity for later dialogs; throws if the manager has no
        // activity yet.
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
        // Checks whether any process of this package is still in the foreground.
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isAppBackground = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
                // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
                if (info.importance == 100) {
                    String[] pkList = info.pkgList;
                    for (String pkg : pkList) {
                        if (pkg.equals(activity.getPackageName())) {
                            isAppBackground = false;
                        }
                    }
                }
            }
        } else {
            // Older releases use the top task instead; this assumes at least one task is returned.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo currentInfo = tasks.get(0);
            String currentPackageName = currentInfo.topActivity.getPackageName();
            if (currentPackageName.equals(activity.getPackageName())) {
                isAppBackground = false;
            } else {
                isAppBackground = true;
            }
        }
        // In background the timer is marked finished, so the next tick stops rescheduling until
        // onActivityStarted.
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
