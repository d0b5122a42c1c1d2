package fcm.tip;

import android.app.Activity;

import app.sdk.FcmCallback;

/**
 * Holds the game activity and the listener the teen-mode prompt reports its result to.
 */
public class TipStore {
    private static final TipStore INSTANCE = new TipStore();

    public Activity activity;
    public FcmCallback listener;

    public static TipStore getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity, FcmCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void unregister() {
        this.activity = null;
        this.listener = null;
    }
}
