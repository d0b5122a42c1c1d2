package fcm.tip;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The teen-mode activities on screen; each adds itself in onCreate and removes itself in
 * onDestroy.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    public final Stack<Activity> activities = new Stack<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Only finishes the activity; its onDestroy takes it off the stack, so callers may iterate the
     * stack while calling this.
     */
    public void finishActivity(Activity activity) {
        // Null and already finishing activities are skipped, so finish is never called twice on
        // one activity.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every tracked activity and empties the stack.
     */
    public void clear() {
        // Iterates a copy, since finishing can lead to remove on the live stack.
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
        // Cleared at once, so a later remove from onDestroy finds nothing and does nothing.
        activities.clear();
    }
}
