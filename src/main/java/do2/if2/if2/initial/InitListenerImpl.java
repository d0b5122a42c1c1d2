/*
 * Reacts to each init outcome on the main thread. Success stores the InitInfo in InitManager, then
 * either resumes login or calls ViewUtils.reset and reports success with no user. Maintenance
 * clears the ready state and shows a blocking dialog. Errors clear the ready state and go to the
 * manager's callback.
 */
package do2.if2.if2.initial;

import android.app.Activity;
import android.content.Context;

import app.util.ViewUtils;
import sdk.lib.union.initial.dialog.MaintenanceDialogFragment;
import sdk.lib.union.initial.listener.ManagerCallback;
import sdk.core.fcm.base.util.Logger;
import sdk.core.fcm.account.AccountManager;
import sdk.antiaddiction.dialog.AntiTipDialogFragment;

public class InitListenerImpl implements InitApi.InitListener{

    public final InitManager manager;
    public final Activity activity;
    public final ManagerCallback callback;

    public InitListenerImpl(InitManager manager, Activity activity, ManagerCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Data and the initialized flag are set before any login starts, so InitManager.isReady can
     * already be true during login.
     */
    void onSuccess(InitInfo info) {
        manager.setInitData(info);
        manager.setInitialized(true);

        // A stored from_paid flag skips the validity window and logs in at once, using this
        // listener's callback.
        boolean isPaid = activity.getSharedPreferences(ViewUtils.getPrefsName(), Context.MODE_PRIVATE)
                .getBoolean("from_paid", false);
        Logger.d("fromPaid = "+isPaid);
        if (isPaid){
            AccountManager.InstanceHolder.INSTANCE.login(manager.activity, callback);
        } else {
            // A validity of zero or less, including a reply without validity, takes the reset
            // path.
            if (manager.initData.validity > 0) {
                long firstTimestamp = manager.activity.getSharedPreferences(ViewUtils.getPrefsName(), Context.MODE_PRIVATE)
                        .getLong("timestamp", 0);
                // The stored timestamp is in seconds and validity is in days, and both become
                // milliseconds. Example: timestamp 1000 and validity 2 give a first time of
                // 1,000,000 ms and an expiry of 1,000,000 + 172,800,000 = 173,800,000 ms.
                firstTimestamp *=  1000;
                long validDayTimestamp = manager.initData.validity * 24L *60 *60;
                validDayTimestamp *= 1000;
                long expiredTimestamp = firstTimestamp + validDayTimestamp;
                long now = System.currentTimeMillis();
                Logger.d("expireTime = "+expiredTimestamp+", currentTime = "+now+", firstTime = "+firstTimestamp);
                // Login resumes only when a first timestamp exists and now lies strictly between
                // it and the expiry. A missing (zero) timestamp, a future one or an elapsed window
                // instead calls ViewUtils.reset and reports success with a null user.
                if (firstTimestamp > 0 && expiredTimestamp > now && firstTimestamp < now) {
                    AccountManager.InstanceHolder.INSTANCE.login(manager.activity, manager.callback);
                } else {
                    ViewUtils.reset(manager.activity.getApplication());
                    manager.onSuccess(null);
                }
            } else {
                ViewUtils.reset(manager.activity.getApplication());
                manager.onSuccess(null);
            }
        }
    }

    /**
     * Clearing the flag keeps isReady false. The dialog is shown only when the manager holds an
     * activity.
     */
    void onMaintenance(String content) {

        manager.setInitialized(false);
        if (manager.activity != null){
            MaintenanceDialogFragment.newInstance(content)
                    .show(manager.activity.getFragmentManager(), "com.hykb.sdk:initial.maintenance");
        }
    }

    /**
     * The initialized flag is cleared before the callback's onFailure runs, so the callback sees
     * isReady as false.
     */
    public void onError(int code, String msg) {
        manager.setInitialized(false);
        manager.onError(code, msg);

        Logger.d("code = "+code+", msg = "+msg);
        // The anti-addiction tip dialog appears only when the device has no network and the code
        // is not 1007.
        if (code != 1007 && !ViewUtils.isNetworkConnected()) {
            AntiTipDialogFragment.newInstance().show(manager.activity.getFragmentManager(), "com.hykb.sdk:anti.tip");
        }
    }
}
