package fcm.tip;

import android.app.Activity;

import app.sdk.FcmCallback;

/**
 * Holds the listener the teen-mode prompt reports its result to.
 */
public class TipStore {
    private static final TipStore INSTANCE = new TipStore();

    public FcmCallback listener;

    public static TipStore getInstance() {
        return INSTANCE;
    }

    /**
     * The activity is not kept. Only the listener is stored, replacing any earlier one.
     */
    public void register(Activity activity, FcmCallback listener) {
        this.listener = listener;
    }

    public void unregister() {
        this.listener = null;
    }
}
