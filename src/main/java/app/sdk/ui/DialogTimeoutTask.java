package app.sdk.ui;

import java.lang.ref.WeakReference;

/**
 * Holds the dialog weakly so a pending timeout doesn't keep a discarded dialog or its activity
 * alive.
 */
public final class DialogTimeoutTask extends WeakReference<DialogBuilder> implements Runnable {

    public CancelListener listener;

    public DialogTimeoutTask(DialogBuilder dialog, CancelListener listener) {
        super(dialog);
        this.listener = listener;
    }

    @Override
    public void run() {
        // The cancel listener fires even if the dialog was already collected or dismissed.
        if (this.listener != null) {
            this.listener.onCancel();
        }

        DialogBuilder dialog = this.get();
        if (dialog != null && dialog.showing) {
            dialog.dismiss();
        }
    }
}
