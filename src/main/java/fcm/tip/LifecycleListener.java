package fcm.tip;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the floating windows with the app's activity on screen: a resumed activity becomes the
 * manager's activity and shows the teen-mode badge; when that activity pauses or stops, the
 * windows on it are dismissed (they are rebuilt on the next resumed activity). A stop of that
 * activity puts the game in the background, where the countdown skips its reminders.
 */
public class LifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final FcmTipManager manager;

    public LifecycleListener(FcmTipManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Every resumed activity, the prompt's included, becomes the target of the windows, and
        // resuming always clears the background flag.
        manager.activity = activity;
        manager.setBack(false);
        manager.showFcmTip();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dismissWindows(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only a stop of the manager's activity sends the game to the background. Another activity
        // stopping does not.
        if (activity == manager.activity) {
            manager.setBack(true);
        }
        dismissWindows(activity);
    }

    private void dismissWindows(Activity activity) {
        // Another activity's pause (e.g. the prompt closing) leaves the windows of the manager's
        // activity alone.
        if (activity == manager.activity) {
            manager.dismissTip();
            manager.dismissFcmTip();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
