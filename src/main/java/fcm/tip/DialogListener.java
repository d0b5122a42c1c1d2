package fcm.tip;

/**
 * Events of a floating window: shown, an action (click or timeout, see DialogBuilder.ACTION_*),
 * dismissed.
 */
public interface DialogListener {
    void onShow();

    void onAction(int which, String message);

    void onDismiss();
}
