package sdk.antiaddiction.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.util.ViewUtils;
import dorverex.model.DorveRexBean;
import dorverex.model.LinkBean;
import dorverex.model.PopResponse;
import sdk.core.AntiAddictLogger;
import sdk.core.fcm.account.model.UserInfo;
import sdk.core.fcm.base.util.HttpCallback;
import sdk.core.fcm.base.util.Logger;
import sdk.core.fcm.config.net.ApiHelper;
import sdk.lib.union.internal.util.ExecutorUtils;
import sdk.lib.union.internal.util.ThreadUtils;
import sdk.platform.core.support.widget.dialog.CommonDialog;

/**
 * The anti-addiction session of a logged-in user: config fetch, countdown, play-time reports,
 * popups, notices and the network tip.
 */
public class FirstDialogManager implements CountdownTimer.TickListener {
    /**
     * Used both to build the url and to sign the parameters.
     */
    public static final String CONFIG_PATH = "anti/config";

    public Activity activity;
    public boolean inBackground;
    public CommonDialog noticeDialog;
    public WeakReference<DialogFragment> antiDialogRef;
    public String userId;
    public String userToken;
    public String nick;
    public String platform;
    public final ActivityLifecycleTracker lifecycleCallbacks = new ActivityLifecycleTracker(this);
    public AntiTipDialogFragment tipDialog;
    public final AntiConfig antiConfig = new AntiConfig();
    public int retryTimes;
    // Elapsed seconds already sent with a report; kept with the timer's elapsed seconds.
    public int reportedSeconds;
    // Set when a network loss has stopped the timer; later losses only show the tip.
    public boolean timerStopped;

    public static class Holder {
        public static final FirstDialogManager INSTANCE = new FirstDialogManager();
    }

    /**
     * Called after a successful account login; the config fetch and the lifecycle tracking start
     * on the main thread.
     */
    public void start(Activity activity, UserInfo user) {
        // RegisterCallbacksTask registers on every run, so a callback of an earlier session goes
        // first.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // The per-session state is reset, so a new login stops the timer again on its first
        // network loss. reportedSeconds stays, matching the timer's elapsed seconds, which reset
        // also keeps.
        this.activity = activity;
        this.userId = user.userId;
        this.userToken = user.token;
        this.nick = user.nick;
        this.platform = String.valueOf(user.type);
        this.retryTimes = 0;
        this.timerStopped = false;
        ThreadUtils.runOnMainThread(new RegisterCallbacksTask(this));
    }

    public void fetchConfig(final String userId, String token, long delay) {
        // Params are built on the calling thread; the blocking request runs on the executor.
        final Map<String, Object> params = buildParams(CONFIG_PATH, userId, token);
        ExecutorUtils.execute(() -> request(CONFIG_PATH, userId, params, data -> {
            PopResponse response = new PopResponse();
            response.parseFromJson(data);
            // Presence is read from the raw JSON, so a reply without an interval falls back to 60
            // in applyConfig.
            boolean hasInterval = data.has("interval");
            // The timer and dialogs are only touched on the main thread.
            ThreadUtils.runOnMainThread(() -> applyConfig(response, hasInterval));
        }));
    }

    /**
     * Starts the countdown from a config reply and shows its popups.
     */
    public void applyConfig(PopResponse response, boolean hasInterval) {
        CountdownTimer timer = CountdownTimer.getInstance();
        timer.listener = this;
        // A reply without an interval ticks and reports every 60 seconds.
        int interval = hasInterval ? response.interval : 60;
        timer.setInterval(interval);
        antiConfig.reportInterval = interval;
        // setRemaining appends, so the countdowns of an earlier reply go first.
        timer.configs.clear();
        List<DorveRexBean> countdowns = response.getCountdowns();
        Collections.sort(countdowns, new CountdownComparator(this));
        timer.setRemaining(response.timeRemaining, countdowns);
        // Started only after the countdown configs are in place.
        timer.start(interval);
        if (!response.popConfigs.isEmpty()) {
            ThreadUtils.runOnMainThread(new ShowListTask(this, response.popConfigs));
        }
    }

    /**
     * Reports the seconds played since the last report.
     */
    public void onElapsed(int seconds) {
        // Sends only the new part: elapsed 180 with 120 already reported sends 60, and
        // reportedSeconds becomes 180.
        int duration = seconds - reportedSeconds;
        reportedSeconds = seconds;
        ReportManager.Holder.INSTANCE.report(this, userId, userToken, duration);
    }

    public void applyReport(PopResponse response) {
        CountdownTimer.getInstance().setRemaining(response.timeRemaining, null);
        // Shown directly, not posted, so this has to run on the main thread like any fragment
        // show.
        if (!response.popConfigs.isEmpty()) {
            showConfigList(this, response.popConfigs);
        }
    }

    public void showPopup(DorveRexBean config) {
        // DialogActionTask takes a list, so the single config is wrapped in one.
        List<DorveRexBean> list = new ArrayList<>();
        list.add(config);
        ThreadUtils.runOnMainThread(new DialogActionTask(this, config, list));
    }

    public void onNetworkLost() {
        // Stops the timer only on the first loss of a session. Every loss still posts the tip.
        if (!timerStopped) {
            timerStopped = true;
            CountdownTimer.getInstance().stop();
        }
        ThreadUtils.runOnMainThread(new ShowTipTask(this));
    }

    public void onTipShown() {
        Logger.logTag("AntiLog", ViewUtils.newBuilder("network tip shown, retryTimes = ")
                .append(retryTimes).toString());
    }

    public void showNotice(String content, LinkBean link) {
        showNotice(activity, content, link);
    }

    public void showInstallGuide(Activity activity) {
        showNotice(activity, "实名认证需要使用最新版本的实名认证客户端，请先安装或更新后再进行实名认证。", null);
    }

    /**
     * One notice at a time: an open notice gets the new text.
     */
    public void showNotice(Activity activity, String content, LinkBean link) {
        // Built once with the activity of the first call. Later calls reuse it, even with another
        // activity, until reset clears it.
        if (noticeDialog == null) {
            noticeDialog = new CommonDialog(activity, "hykb_anti_notice_dialog");
            noticeDialog.setOnViewClickListener("iv_notice_close", new CloseClickListener(this));
        }
        // Null content shows as empty text.
        String text = content == null ? "" : content;
        // FROM_HTML_MODE_LEGACY on N and later keeps the same rendering as the one-argument form
        // used below N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            noticeDialog.setText("tv_notice_content", Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            noticeDialog.setText("tv_notice_content", Html.fromHtml(text));
        }
        // A missing link, or one with an empty title, hides the link view.
        boolean hasLink = link != null && !TextUtils.isEmpty(link.title);
        noticeDialog.setText("tv_notice_link", hasLink ? link.title : "");
        noticeDialog.setVisibility("tv_notice_link", hasLink ? View.VISIBLE : View.GONE);
        // Rebound on every call, so a click uses this notice's link and not an earlier one.
        noticeDialog.setOnViewClickListener("tv_notice_link", new ActionClickListener(this, link));
        noticeDialog.show();
    }

    public DialogFragment getAntiDialog() {
        return antiDialogRef == null ? null : antiDialogRef.get();
    }

    public void setAntiDialog(DialogFragment dialog) {
        // Held weakly so a dismissed fragment is not kept in memory by the manager.
        antiDialogRef = new WeakReference<>(dialog);
    }

    /**
     * Stops the countdown and reports and closes the notice and the tip; the timer's elapsed
     * seconds stay.
     */
    public void reset() {
        CountdownTimer.getInstance().stop();
        ReportManager.Holder.INSTANCE.cancel();
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
        if (tipDialog != null) {
            // State loss is allowed so the tip closes even after the activity has saved its state.
            tipDialog.dismissAllowingStateLoss();
            tipDialog = null;
        }
    }

    /**
     * Shows the configs in an AntiDialogFragment; it shows only a type 1 config, so a list without
     * one shows nothing.
     */
    public static void showConfigList(FirstDialogManager host, List list) {
        boolean hasPrimary = false;
        for (Object item : list) {
            // Null items are skipped; any other item must be a DorveRexBean or the cast throws.
            if (item != null && ((DorveRexBean) item).type == 1) {
                hasPrimary = true;
            }
        }
        if (!hasPrimary) {
            return;
        }
        // One popup at a time: a newer one replaces the one on screen.
        DialogFragment shown = host.getAntiDialog();
        if (shown != null) {
            shown.dismissAllowingStateLoss();
        }
        Bundle args = new Bundle();
        args.putString("uid", host.userId);
        args.putString("nick", host.nick);
        args.putString("platform", host.platform);
        // When any type 1 config is present, the whole list goes to the fragment, other types
        // included, as a copy.
        args.putParcelableArrayList("config", new ArrayList<DorveRexBean>(list));
        AntiDialogFragment fragment = new AntiDialogFragment();
        fragment.setArguments(args);
        fragment.show(host.activity.getFragmentManager(), "com.hykb.sdk:anti.dialog");
        host.setAntiDialog(fragment);
    }

    /**
     * Form fields of a user-level request, signed with the user id.
     */
    public static Map<String, Object> buildParams(String path, String userId, String token) {
        Map<String, Object> params = ApiHelper.signedParams(userId, path);
        params.put("userId", userId);
        params.put("token", token);
        return params;
    }

    /**
     * Synchronous POST on the calling background thread: the data of a 1000 reply goes to onData,
     * any other code or a failed request to AntiAddictLogger.
     */
    public static void request(String path, final String userId, Map<String, Object> params,
                               final Consumer<JSONObject> onData) {
        final String url = ApiHelper.buildUrl(path);
        // Runs synchronously on the calling thread, so this must never be called on the main
        // thread.
        ViewUtils.post(url, params, ApiHelper.getHeaders(), new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // optInt gives 0 when the code is missing, so such a reply is logged as an
                    // error.
                    int code = json.optInt("code");
                    if (code == 1000) {
                        // data is null when the reply has no object under "data", and onData
                        // receives it as is.
                        onData.accept(json.optJSONObject("data"));
                    } else {
                        AntiAddictLogger.reportError(userId, url, code, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // -1 marks a body that was not valid JSON.
                    AntiAddictLogger.reportError(userId, url, -1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                AntiAddictLogger.reportError(userId, url, code, msg);
            }
        });
    }
}
