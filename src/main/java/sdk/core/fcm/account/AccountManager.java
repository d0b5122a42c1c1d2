/*
 * Logs the device in against the server's game/login endpoint. request posts a signed form with
 * the device's ANDROID_ID on the background executor. On reply code 1000 it builds a UserInfo and
 * keeps it in currentUser and in the stored login record; any other code or a parse error becomes
 * a failure. Both outcomes move to the main thread in deliver, which answers either the pending
 * listener or InitManager, and on success starts the FirstDialogManager session.
 */
package sdk.core.fcm.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.util.ViewUtils;
import do2.if2.if2.initial.InitManager;
import sdk.antiaddiction.dialog.FirstDialogManager;
import sdk.core.fcm.account.listener.AccountLoginListener;
import sdk.core.fcm.account.model.UserInfo;
import sdk.core.fcm.base.util.HttpCallback;
import sdk.core.fcm.base.util.Logger;
import sdk.core.fcm.config.net.ApiHelper;
import sdk.lib.union.initial.listener.ManagerCallback;
import sdk.lib.union.internal.util.ExecutorUtils;
import sdk.lib.union.internal.util.ThreadUtils;

/**
 * The SDK's own account login: the device id is sent to the server, which answers with the account
 * once the device is authenticated (2003 while it is not).
 */
public class AccountManager {

    /**
     * Built once when the class is loaded, so the fcm.server.url property must already be set by
     * then; changing it later does not move this address.
     */
    public static final String LOGIN_URL = ApiHelper.buildUrl("game/login");

    /**
     * Set in the reply handler before the result is delivered; only logout clears it.
     */
    public UserInfo currentUser;
    /**
     * Pending listener of a login; cleared when it is answered or on logout.
     */
    public AccountLoginListener loginCallback;

    public static class InstanceHolder {
        public static final AccountManager INSTANCE = new AccountManager();
    }

    public void login(Activity activity, AccountLoginListener listener) {
        // A second login before the first reply replaces the listener. The first reply then goes
        // to the newer listener and clears it, and the second reply finds none and is dropped.
        loginCallback = listener;
        request(activity, true);
    }

    /**
     * The result goes to the init callback (InitManager.onSuccess / onError).
     */
    public void login(Activity activity, ManagerCallback callback) {
        // False makes deliver route the result to InitManager instead of loginCallback.
        request(activity, false);
    }

    public void showMain(Activity activity, ManagerCallback callback) {
        login(activity, callback);
    }

    public void logout() {
        currentUser = null;
        loginCallback = null;
    }

    private void request(final Activity activity, final boolean toListener) {
        final String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        ExecutorUtils.execute(() -> {
            // Signed with uid "0" because no user is known before login.
            Map<String, Object> params = ApiHelper.signedParams("0", "game/login");
            params.put("deviceId", deviceId);
            ViewUtils.post(LOGIN_URL, params, ApiHelper.getHeaders(), new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.log("Login", "game/login = " + response);
                    try {
                        JSONObject root = new JSONObject(response);
                        int code = root.optInt("code");
                        // Every code other than 1000, including the unauthenticated-device reply,
                        // takes the same failure path with the server's msg.
                        if (code != 1000) {
                            onFailure(code, root.optString("msg"));
                            return;
                        }
                        JSONObject data = root.optJSONObject("data");
                        UserInfo user = new UserInfo(data.optString("userId"), data.optString("nick"),
                                data.optString("token"), data.optInt("type"), data.optInt("age"));
                        currentUser = user;
                        saveRecord(activity, user);
                        ThreadUtils.runOnMainThread(() -> deliver(activity, toListener, 100, "login success", user));
                    } catch (JSONException e) {
                        // Malformed JSON is reported as code -1 with the parser's message.
                        onFailure(-1, e.getMessage());
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    Logger.log("Login", code + " " + message);
                    ThreadUtils.runOnMainThread(() -> deliver(activity, toListener, code, message, null));
                }
            });
        });
    }

    /**
     * Login record: first login time in seconds (kept once set) and userId|nick|token|type|age.
     */
    private static void saveRecord(Context context, UserInfo user) {
        SharedPreferences prefs = context.getSharedPreferences(ViewUtils.getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A stored 0 means no first login yet; once set, the time in seconds is never overwritten.
        if (prefs.getLong("timestamp", 0) == 0) {
            editor.putLong("timestamp", System.currentTimeMillis() / 1000);
        }
        // For example userId u1, nick n1, token t1, type 1 and age 20 are stored as u1|n1|t1|1|20.
        editor.putString("login_info", user.userId + "|" + user.nick + "|" + user.token + "|" + user.type + "|" + user.age);
        editor.apply();
    }

    /**
     * Main thread: reports the result, then starts the anti-addiction session for a user.
     */
    private void deliver(Activity activity, boolean toListener, int code, String message, UserInfo user) {
        if (toListener) {
            // Read and cleared together, so one listener gets at most one answer.
            AccountLoginListener listener = loginCallback;
            loginCallback = null;
            // Nobody waits any more after a logout.
            if (listener == null) {
                // Returning here also skips the session start below, even for a successful reply.
                return;
            }
            listener.onLoginResult(user != null, code, user);
        } else if (user != null) {
            InitManager.InstanceHolder.INSTANCE.onSuccess(user);
        } else {
            InitManager.InstanceHolder.INSTANCE.onError(code, message);
        }
        // Runs on both routes once a user exists, after the result has been reported.
        if (user != null) {
            FirstDialogManager.Holder.INSTANCE.start(activity, user);
        }
    }
}
