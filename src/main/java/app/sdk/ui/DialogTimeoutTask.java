package app.sdk.ui;

import java.lang.ref.WeakReference;

import fcm.tip.DialogListener;

/**
 * Holds the dialog weakly so a pending timeout doesn't keep a discarded dialog or its activity
 * alive.
 */
public final class DialogTimeoutTask extends WeakReference<DialogBuilder> implements Runnable {

    public DialogListener listener;

    public DialogTimeoutTask(DialogBuilder dialog, DialogListener listener) {
        super(dialog);
        this.listener = listener;
    }

    @Override
    public void run() {
        // The listener hears the timeout even if the dialog was already collected or dismissed.
        if (this.listener != null) {
            this.listener.onAction(DialogBuilder.ACTION_TIMEOUT, "timeout");
        }

        DialogBuilder dialog = this.get();
        if (dialog != null && dialog.showing) {
            dialog.dismiss();
        }
    }
}
