/*
 * Pushes a HolidayConfig into the shared FcmTipManager singleton and starts the tip flow. show
 * first decides whether holiday dates must be fetched: it applies at once, applies with dates
 * stored by an earlier request, or runs a background request whose HolidayCallback later calls
 * apply. apply copies the config into a PlayInfo, registers the tip listener, saves password and
 * orientation to preferences and hands dates and texts to TipDataManager before starting. release
 * cancels tasks and clears the shared state that apply set up.
 */
package app.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.m3839.fcm.sdk.internal.ui.HykbFcmDialogActivity;
import com.m3839.union.fcm.login.LoginFlowCallback;

import app.sdk.core.HolidayLogger;
import sdk.lib.union.internal.util.ExecutorUtils;
import app.sdk.data.HolidayDao;
import app.sdk.net.HolidayRequestTask;
import app.sdk.util.HolidayUtils;
import fcm.tip.ActivityStack;
import fcm.tip.FcmPrefs;
import fcm.tip.FcmTipManager;
import fcm.tip.PlayInfo;
import fcm.tip.TipDataManager;
import fcm.tip.TipStore;

public class HolidayManager {
    public static class SingletonHolder {
        /**
         * HolidayManager has no fields; all state lives in FcmTipManager's singleton, so any two
         * instances share it.
         */
        public static final HolidayManager INSTANCE = new HolidayManager(null);
    }

    /**
     * The callback argument is not stored.
     */
    public HolidayManager(HolidayCallback callback) {
    }

    public final void apply(Activity activity, HolidayConfig config, FcmCallback listener) {
        FcmTipManager manager = FcmTipManager.InstanceHolder.INSTANCE;
        manager.activity = activity;
        PlayInfo playInfo = new PlayInfo();
        // With a null config the PlayInfo keeps its defaults, and every step below still runs.
        if (config != null) {
            playInfo.contact = config.getContact();
            playInfo.password = config.getPassword();
            playInfo.holidayDates = config.holidayDates;
            playInfo.restDates = config.restDates;
            playInfo.primaryText = config.primaryText;
            playInfo.secondaryText = config.secondaryText;
            playInfo.orientation = config.getOrientation();
            playInfo.hint = config.getHint();
        }
        manager.playInfo = playInfo;
        manager.callback = listener;

        TipStore.getInstance().register(activity, manager.tipListener);

        // The four-character check is repeated here so that a null config, which leaves the
        // password unset, still stores the default.
        FcmPrefs.InstanceHolder.INSTANCE.putValue(activity, "hykb_default_password", !TextUtils.isEmpty(playInfo.password) && playInfo.password.length() == 4 ? playInfo.password : "3839");
        FcmPrefs.InstanceHolder.INSTANCE.setOrientation(activity, manager.playInfo.orientation);
        TipDataManager.InstanceHolder.INSTANCE.setData(playInfo.holidayDates, playInfo.restDates, playInfo.getPrimaryText(), manager.playInfo.getSecondaryText());
        // A missing contact is reported to the listener with code 1003, but the method goes on to
        // start the flow anyway.
        if (TextUtils.isEmpty(manager.playInfo.getContact()) && listener != null) {
            ((LoginFlowCallback) listener).onResult(1003, "contact empty");
        }

        if (manager.isFcmOpen()) {
            manager.startFcm();
        } else {
            Intent intent = new Intent(activity, HykbFcmDialogActivity.class);
            activity.startActivity(intent);
        }
    }

    public void release() {
        // Pending tasks are cancelled before the state is cleared; the tip listener that apply
        // registered is then dropped along with the activity stack and callbacks.
        FcmTipManager manager = FcmTipManager.InstanceHolder.INSTANCE;
        manager.cancelTasks();
        manager.clearState();
        TipStore.getInstance().unregister();
        ActivityStack.getInstance().clear();
        manager.unregisterCallbacks();
    }

    public void setLogEnabled(boolean enabled) {
        // A static flag, so it affects logging for every instance.
        HolidayLogger.enabled = enabled;
    }

    public void show(Activity activity, HolidayConfig config, FcmCallback listener) {
        // Requests fresh dates on a background executor only when not skipped and the helper says
        // a request is due; otherwise applies directly on the caller's thread, with the dates
        // stored by today's request when one ran.
        if (config.skipCheck) {
            apply(activity, config, listener);
        } else if (!HolidayUtils.needRequestHoliday(activity)) {
            // Stored dates go through the same onSuccess path as a fresh request, which also
            // records today's date again.
            new HolidayCallback(this, activity, config, listener).onSuccess(new HolidayDao(activity).query());
        } else {
            // apply runs only once HolidayRequestTask reports back to the callback.
            ExecutorUtils.execute(new HolidayRequestTask(activity, new HolidayCallback(this, activity, config, listener)));
        }
    }
}
