/*
 * Drives the floating prompts of a play-time limit: a countdown window (tipDialog), a persistent
 * badge (fcmDialog) and an end screen shown as HykbFcmEndActivity. startFcm starts a session and
 * reports results through callback. FcmManager calls back into this object as its FcmListener,
 * through showRemainingMinutes and onNightMode. Both windows are shown only while the stored open
 * flag is set and TimeRules.canPlay holds. Every window, preference and end screen uses the
 * activity field, so it must be set before any of them is shown.
 */
package fcm.tip;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import app.sdk.FcmCallback;
import app.sdk.ui.DialogBuilder;
import app.sdk.ui.DialogTimeoutTask;
import app.util.ViewUtils;
import app.sdk.core.HolidayLogger;

import com.m3839.fcm.sdk.internal.ui.HykbFcmEndActivity;
import com.m3839.union.fcm.login.LoginFlowCallback;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class FcmTipManager implements FcmManager.FcmListener {
    /**
     * Registered in startFcm and removed by unregisterCallbacks once the reminder windows have
     * timed out.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new LifecycleListener(this);

    /**
     * Reused once built: later showTip calls only change its text and listener. dismissTip sets it
     * back to null, so the next showTip builds a fresh window.
     */
    public DialogBuilder tipDialog;

    public DialogBuilder fcmDialog;
    /**
     * Context for the windows, the preference lookups and the end screen. Only the lifecycle
     * registration paths check it for null.
     */
    public Activity activity;

    public boolean isBack;
    public PlayInfo playInfo;
    /**
     * Target of reportEvent, which casts it to LoginFlowCallback.
     */
    public FcmCallback callback;
    /**
     * The listener the teen-mode prompt reports to (registered in TipStore by HolidayManager.apply).
     */
    public FcmCallback tipListener = new TipAction();
    //                                     15min   10min    5min
    public List<Integer> remindIntervals = new ArrayList<>();

    public FcmTipManager() {
        // FcmManager keeps a single listener, so only the most recently constructed manager
        // receives its events.
        FcmManager.getInstance().listener = this;
        // Reminder intervals in seconds. ShowCountDownAction removes the head on each timeout, and
        // after three timeouts the list is empty and lifecycle callbacks are unregistered.
        remindIntervals.add(900);
        remindIntervals.add(600);
        remindIntervals.add(300);
    }

    public String getUserId() {
        return getPlayInfo().userId;
    }

    public boolean getFcmOpenForUser() {
        // The per-user flag is keyed by the TimeRules user key, not by getUserId.
        String userKey = TimeRules.InstanceHolder.instance.getUserKey();
        return FcmPrefs.InstanceHolder.INSTANCE.isFcmOpen(activity, userKey);
    }

    public int getStartTime() {
        TimeRules timeRules = TimeRules.InstanceHolder.instance;
        TextUtils.isEmpty(getPlayInfo().startTime);
        // The result is the fixed time 20:00:00 in the seconds form that TimeRules.toSeconds
        // returns.
        return timeRules.toSeconds("20:00:00");
    }

    public int getEndTime() {
        TimeRules timeRules = TimeRules.InstanceHolder.instance;
        TextUtils.isEmpty(getPlayInfo().endTime);
        // The result is the fixed time 21:00:00, converted in the same way.
        return timeRules.toSeconds("21:00:00");
    }

    /**
     * Lazily creates an empty PlayInfo so that getUserId never sees null. startFcm reads the field
     * directly, so it needs playInfo set beforehand.
     */
    public final PlayInfo getPlayInfo() {
        if (playInfo == null) {
            playInfo = new PlayInfo();
        }
        return playInfo;
    }

    public void setBack(boolean back) {
        HolidayLogger.d("FcmSdk", "isBack = " + back);
        isBack = back;
        // Forwards the state so that FcmManager's countdown can react to it.
        FcmManager.getInstance().setBackState(back);
    }

    public void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    public void closeEndActivities() {
        ActivityStack activityStack = ActivityStack.getInstance();

        Stack<Activity> activities = activityStack.activities;
        if (activities != null) {
            // finishActivity only finishes the activity; its onDestroy takes it off the stack
            // later, so the iteration is safe.
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity value = iterator.next();
                // Matches the exact class, so subclasses of HykbFcmEndActivity are left open.
                if (value.getClass().equals(HykbFcmEndActivity.class)) {
                    activityStack.finishActivity(value);
                }
            }
        }
        // Once the end screens are closed, the badge is shown again or refreshed.
        showFcmTip();
    }

    public boolean isFcmOpen() {
        // Reads the global flag, which defaults to false and is written true by startFcm.
        return FcmPrefs.InstanceHolder.INSTANCE.isFcmOpen(activity, false);
    }

    public void reportEvent(int code, String message) {
        // With no callback the event is dropped.
        if (callback != null) {
            ((LoginFlowCallback) callback).onResult(code, message);
        }
    }

    @Override
    public void onNightMode() {
        // Called from FcmManager and from the close button of the countdown window.
        HolidayLogger.d("FcmSdk", "onNightMode ");
        ActivityStack activityStack = ActivityStack.getInstance();

        Stack<Activity> activities = activityStack.activities;
        Activity endActivity = null;
        if (activities != null) {
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity value = iterator.next();
                if (value.getClass().equals(HykbFcmEndActivity.class)) {
                    endActivity = value;
                    break;
                }
            }
        }
        // An end screen is already open, so no second one is started.
        if (endActivity != null) {
            return;
        }
        // Waits 200 ms on the shared main handler. cancelTasks clears that handler, so it can
        // cancel the start within that window.
        DialogBuilder.mainHandler.postDelayed(new ActivityStarter(), 200L);
    }

    public void showTip(String tip) {
        boolean canPlay =  TimeRules.InstanceHolder.instance.canPlay();
        // Shows nothing unless the session was opened and playing is allowed now.
        if (!isFcmOpen() || !canPlay) {
            return;
        }
        if (tipDialog != null) {
            tipDialog.setText(ViewUtils.getViewId(activity, "tv_tip"), tip);
            // From the second showing onward the listener is ShowTipAction, so a timeout
            // unregisters lifecycle callbacks at once instead of stepping through remindIntervals.
            tipDialog.listener = new ShowTipAction();
            tipDialog.show();
        } else {
            DialogBuilder builder = new DialogBuilder(activity);
            // Auto-dismiss delay, also used below when the countdown is restarted.
            builder.timeout = 3000;
            // restart the auto-dismiss countdown if the window is already showing
            if (builder.showing && builder.timeout != 0) {
                DialogBuilder.mainHandler.removeCallbacksAndMessages(builder);
                builder.postDelayed(new DialogTimeoutTask(builder, builder.listener), builder.timeout);
            }
            builder.listener = new ShowCountDownAction();
            builder = builder.setView(ViewUtils.getLayoutId(activity, "hykb_float_count_down"));
            int width;
            // Display.getSize exists from API 13 (HONEYCOMB_MR2); older devices read the width
            // from the display metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                width = point.x;
            } else {
                width = activity.getResources().getDisplayMetrics().widthPixels;
            }
            // Integer division: a 1080-pixel-wide display gives x = -540.
            builder.params.x = -width/2;
            if (builder.showing) {
                builder.updateLayout();
            }
            int statusHeight = ViewUtils.getStatusBarHeight(activity);
            // A 96-pixel status bar gives y = -24.
            builder.params.y = -statusHeight/4;
            if (builder.showing) {
                builder.updateLayout();
            }
            builder = builder.setText(ViewUtils.getViewId(activity, "tv_tip"), tip)
                    .setOnClickListener(ViewUtils.getViewId(activity, "iv_close"), new ClickTipAction());
            // show returns the builder, which is kept so that the next call reuses it.
            tipDialog = builder.show();
        }
    }

    /**
     * Stops the countdown and every pending post of the floating windows (timeouts, end screen).
     */
    public void cancelTasks() {
        FcmManager.getInstance().stopCountDown();
        // A null token removes every callback and message on the shared handler, including a
        // pending ActivityStarter and any window timeouts posted there.
        DialogBuilder.mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Dismisses both windows and drops the play info and the result callback.
     */
    public void clearState() {
        dismissTip();
        dismissFcmTip();
        playInfo = null;
        callback = null;
    }

    public void dismissFcmTip() {
        if (fcmDialog != null) {
            fcmDialog.dismiss();
            fcmDialog = null;
        }
    }

    public void showFcmTip() {
        boolean canPlay =  TimeRules.InstanceHolder.instance.canPlay();
        if (isFcmOpen() && canPlay) {
            // Already visible: the window is only re-laid out.
            if (fcmDialog != null && fcmDialog.showing) {
                fcmDialog.updateLayout();// 刷新位置
                HolidayLogger.i("showTipFloat", "++++++++++++update = ");
                return;
            }

            // Built but hidden: the title is reset and the window shown again, without rebuilding
            // it.
            if (fcmDialog != null) {
                fcmDialog.setText(ViewUtils.getViewId(activity, "tv_title"), FcmConstants.STR_FCM_TITLE);
                fcmDialog.show();
                HolidayLogger.i("showTipFloat", "++++++++++++show = ");
                return;
            }

            DialogBuilder builder = new DialogBuilder(activity);
            int statusHeight = ViewUtils.getStatusBarHeight(activity);
            // With a 72-pixel status bar and 18 dp of 54 pixels, y = -72 + 54 = -18.
            builder.params.y = -statusHeight + ViewUtils.dpToPx(activity, 18);// 加一点间距
            if (builder.showing) {
                builder.updateLayout();
            }
            builder = builder.setView(ViewUtils.getLayoutId(activity, "hykb_float_fcm"))
                    .setText(ViewUtils.getViewId(activity, "tv_title"), FcmConstants.STR_FCM_TITLE)
                    .setOnClickListener(ViewUtils.getViewId(activity, "ll_fcm"), new ShowFcmAction());
            fcmDialog = builder.show();
        } else {
            // isFcmOpen is read again here only for the log line.
            HolidayLogger.i("showTipFloat", "canPlay = " + canPlay + "; hadFcmOpen = " + isFcmOpen());
        }
    }

    public final void unregisterCallbacks() {
        if (activity != null) {
            // Unregistering while not registered has no effect, so repeated timeouts can call this
            // more than once.
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Registers lifecycle callbacks and persists the open flag (showTip needs it), then either shows
     * remaining time or opens the end screen with the rule text, and always starts the countdown and
     * reports event 1002.
     */
    public void startFcm() {
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        // Written before showTip runs, because showTip checks this flag.
        FcmPrefs.InstanceHolder.INSTANCE.setFcmOpen(activity, true);

        boolean playDay = TimeRules.InstanceHolder.instance.isPlayDay();
        if (TimeRules.InstanceHolder.instance.canPlay() && playDay) {
            long remainingSeconds = TimeRules.InstanceHolder.instance.getRemainingSeconds();
            // Whole minutes, rounded down, with a floor of one: 59 seconds gives 1 and 150 seconds
            // gives 2.
            int remainingMinutes = remainingSeconds < 60 ? 1 : (int) (remainingSeconds / 60);
            showTip(String.format(FcmConstants.STR_REMAINING_MINUTES, remainingMinutes));
        } else {
            // The built-in text is used when PlayInfo carries no rule text.
            String ruleText = TextUtils.isEmpty(playInfo.ruleText)
                    ? "\u6839\u636e\u9752\u5c11\u5e74\u6a21\u5f0f\u89c4\u5219\uff0c\u4ec5\u5468\u4e94\u3001\u5468\u516d\u3001\u5468\u65e5\u53ca\u6cd5\u5b9a\u8282\u5047\u65e520:00-21:00\u53ef\u4ee5\u8fdb\u5165\u6e38\u620f\uff0c\u5176\u4f59\u65f6\u95f4\u65e0\u6cd5\u8fdb\u5165\u6e38\u620f\u3002\u4eca\u65e5\u65e0\u6cd5\u7ee7\u7eed\u4f7f\u7528\uff0c\u6216\u7531\u76d1\u62a4\u4eba\u5173\u95ed\u9752\u5c11\u5e74\u6a21\u5f0f\u540e\u7ee7\u7eed\u4f7f\u7528\uff0c\u5408\u7406\u5b89\u6392\u4f7f\u7528\u65f6\u95f4\u3002"
                    : playInfo.ruleText;
            HykbFcmEndActivity.start(activity, "continue_fcm",
                    "\u9752\u5c11\u5e74\u6a21\u5f0f\u63d0\u9192", ruleText, "\u7acb\u5373\u5173\u95ed","");
        }
        // The countdown starts on both branches, including after the end screen has opened.
        FcmManager.getInstance().startCountDown(30);
        // Reported last, after the window or end screen and the countdown have been started.
        reportEvent(1002, "open fcm");
    }

    /**
     * Closes open end screens first, which also re-shows the badge, then opens a fresh end screen
     * with the continue-play action.
     */
    private class ActivityStarter implements Runnable {
        @Override
        public void run() {
            closeEndActivities();
            HykbFcmEndActivity.start(activity, FcmConstants.ACTION_CONTINUE_PLAY, FcmConstants.DEFAULT_DIALOG_TITLE_TIP, FcmConstants.STR_PLAY_TIME_OVER, FcmConstants.STR_EXIT_GAME, FcmConstants.STR_TIPS_CLOSE_FCM);
        }
    }

    /**
     * Routes results from the prompt into reportEvent, so they reach callback.
     */
    private class TipAction implements FcmCallback {

        @Override
        public void onResult(int code, String message) {
            reportEvent(code, message);
        }
    }

    /**
     * Listener for the close icon of the countdown window.
     */
    private class ClickTipAction implements DialogListener {

        @Override
        public void onShow() {

        }

        @Override
        public void onAction(int which, String message) {
            if (which == DialogBuilder.ACTION_CLICK_CLOSE) {
                // Schedules the end screen unless one is already open, then closes the countdown
                // window.
                onNightMode();
                dismissTip();
            }
        }

        @Override
        public void onDismiss() {

        }
    }

    private class ShowTipAction implements DialogListener {

        @Override
        public void onShow() {

        }

        @Override
        public void onAction(int which, String message) {
            if (which == DialogBuilder.ACTION_TIMEOUT) {
                unregisterCallbacks();
            }
        }

        @Override
        public void onDismiss() {

        }
    }

    /**
     * First listener of a newly built countdown window; each of its timeouts uses up one reminder
     * interval.
     */
    private class ShowCountDownAction implements DialogListener {

        @Override
        public void onShow() {

        }

        @Override
        public void onAction(int which, String message) {
            if (which == DialogBuilder.ACTION_TIMEOUT) {
                if (remindIntervals.size() > 0) {
                    remindIntervals.remove(0);
                }
                if (remindIntervals.size() == 0) {
                    unregisterCallbacks();
                }
            }
        }

        @Override
        public void onDismiss() {

        }
    }

    /**
     * Listener for the badge; a click on its inner area shows the remaining time.
     */
    private class ShowFcmAction implements DialogListener {

        @Override
        public void onShow() {

        }

        @Override
        public void onAction(int which, String message) {
            if (which == DialogBuilder.ACTION_CLICK_INNER) {
                long remainingSeconds = TimeRules.InstanceHolder.instance.getRemainingSeconds();
                // The same rounding as startFcm: whole minutes, with a floor of one.
                int remainingMinutes = remainingSeconds < 60 ? 1 : (int) (remainingSeconds / 60);
                showTip(String.format(FcmConstants.STR_REMAINING_MINUTES, remainingMinutes));
            }
        }

        @Override
        public void onDismiss() {

        }
    }

    /**
     * Above one hour the time is shown in hours, otherwise in whole minutes with a floor of one.
     * For example, 7200 seconds gives 2 hours and 5400 seconds gives 1.5. An exact 3600 seconds is
     * not above one hour, so it takes the minute branch and shows 60.
     */
    public void showRemainingTime() {
        long seconds = TimeRules.InstanceHolder.instance.getRemainingSeconds();
        long hour = seconds / 3600;
        if (seconds > 3600) {
            long remainder = seconds % 3600;
            String hourStr = null;
            if (remainder == 0) {
                hourStr = String.format("\u4eca\u65e5\u5269\u4f59\u6e38\u620f\u65f6\u957f\uff1a%s\u5c0f\u65f6", hour);
            } else {
                DecimalFormat formatter = new DecimalFormat("#.0");
                formatter.setRoundingMode(RoundingMode.HALF_UP);
                // Float division is needed for a fractional hour. With the "#.0" format and
                // HALF_UP rounding, 3601 seconds gives 1.0.
                float exactHours = seconds * 1.0f /3600;
                String hoursText = formatter.format(exactHours);
                hourStr = String.format("\u4eca\u65e5\u5269\u4f59\u6e38\u620f\u65f6\u957f\uff1a%s\u5c0f\u65f6", hoursText);
            }
            showTip(hourStr);
        } else {
            int minutes = seconds >= 60 ? (int) (seconds / 60) : 1;
            showTip(String.format(FcmConstants.STR_REMAINING_MINUTES, minutes));
        }
    }

    @Override
    public void showRemainingMinutes(Integer remainingSeconds) {
        // Under a minute shows 1 minute, as the other paths do.
        showTip(String.format(FcmConstants.STR_REMAINING_MINUTES, remainingSeconds >= 60 ? remainingSeconds / 60L : 1));
    }

    /**
     * Initialised on first access. Constructing the instance also makes it FcmManager's listener.
     */
    public static class InstanceHolder {
        public static final FcmTipManager INSTANCE = new FcmTipManager();
    }
}
