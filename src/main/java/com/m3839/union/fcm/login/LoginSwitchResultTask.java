/*
 * Main-thread step that acts on a parsed login-switch response. On code 1000 it stores a
 * LoginStatus on the adapter's LoginManager. For status 1 it chooses between starting login and
 * showing the policy dialog, using the first-login time, the validity window and a stored
 * preference; any other status shows the holiday screen. Any other code goes to the adapter's
 * handleResult, and the callback must be a LoginSwitchCallbackAdapter for the casts to succeed.
 */
package com.m3839.union.fcm.login;

import android.content.SharedPreferences;

import org.json.JSONObject;

import sdk.core.fcm.base.util.Logger;
import app.sdk.HolidayConfig;
import app.sdk.HolidayManager;
import app.util.ViewUtils;

public final class LoginSwitchResultTask implements Runnable {
    public final JSONObject data;
    public final int code;
    public final LoginSwitchApi.LoginSwitchCallback callback;
    public final String message;

    public LoginSwitchResultTask(JSONObject data, int code,
                          LoginSwitchApi.LoginSwitchCallback callback, String message) {
        this.data = data;
        this.code = code;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        LoginStatus status;
        // A missing data block gives status 0, so a code-1000 response without data takes the
        // holiday branch.
        if (data == null) {
            status = new LoginStatus();
        } else {
            // Absent keys read as 0 or an empty string.
            int statusCode = data.optInt("status");
            String content = data.optString("content");
            int validity = data.optInt("validity");
            String contentNet = data.optString("contentNet");
            status = new LoginStatus(statusCode, content, contentNet, validity);
        }
        if (code == 1000) {
            LoginSwitchApi.LoginSwitchCallback callback = this.callback;
            if (callback != null) {
                LoginSwitchCallbackAdapter adapter = (LoginSwitchCallbackAdapter) callback;
                LoginManager manager = adapter.manager;
                // Stored before any branch runs, so LoginPolicyListener can later read contentNet
                // from it.
                manager.loginStatus = status;
                int loginStatus = status.status;
                String content = status.content;
                String contentNet = status.getContentNet();
                if (loginStatus == 1) {
                    // With no positive validity there is no time window, and the policy dialog is
                    // shown directly.
                    if (manager.loginStatus.getValidity() > 0) {
                        // validity is given in days, the stored first login time in seconds
                        long time = ViewUtils.getFirstLoginTime(manager.activity);
                        // The 24L makes the product long, so a large validity cannot overflow int.
                        // For example, first login 1000 s with validity 2 gives 1000 + 2 × 86,400
                        // = 173,800 s.
                        long expireTime = time + (manager.loginStatus.getValidity() * 24L * 60 * 60);
                        // This value is in milliseconds, so the test below multiplies both second
                        // values by 1000.
                        long currentTime = System.currentTimeMillis();
                        // The stored login info is split on '|', and only its first field is used,
                        // as a preferences key.
                        String[] info = ViewUtils.getLoginInfo(manager.activity).split("\\|");
                        Logger.debug("FcmSdk", "info = " + info + ", expireTime = " + expireTime
                                + ",currentTime = " + currentTime + ", firstTime = " + time);
                        // True when a first login time is recorded and now lies after it and
                        // before expiry. For example, 1,000,000 ms < 50,000,000 ms < 173,800,000
                        // ms passes.
                        if (time > 0 && expireTime * 1000L > currentTime &&
                                time * 1000L < currentTime) {
                            if (info.length > 0) {
                                String key = info[0];
                                SharedPreferences sharedPreferences = manager.activity.getSharedPreferences(ViewUtils.getPrefsName(), 0);
                                // A key absent from the preferences reads as 0 and starts login.
                                // Only a stored 3 shows the policy dialog instead.
                                int value = sharedPreferences.getInt(key, 0);
                                if (value != 3) {
                                    manager.startLogin();
                                } else {
                                    manager.policyDialog = PolicyDialog.newInstance(contentNet);
                                    manager.policyDialog.show(manager.activity.getFragmentManager(), "com.fcm.sdk:login.policy");
                                }
                            } else {
                                manager.policyDialog = PolicyDialog.newInstance(contentNet);
                                manager.policyDialog.show(manager.activity.getFragmentManager(), "com.fcm.sdk:login.policy");
                            }
                        } else {
                            // Outside the window, the login record is refreshed before the policy
                            // dialog is shown.
                            ViewUtils.refreshLoginRecord(manager.activity);
                            manager.policyDialog = PolicyDialog.newInstance(contentNet);
                            manager.policyDialog.show(manager.activity.getFragmentManager(), "com.fcm.sdk:login.policy");
                        }
                    } else {
                        manager.policyDialog = PolicyDialog.newInstance(contentNet);
                        manager.policyDialog.show(manager.activity.getFragmentManager(), "com.fcm.sdk:login.policy");
                    }
                    // Every status-1 path ends with loginRequired false, whichever action was
                    // taken above.
                    manager.loginRequired = false;
                } else {
                    HolidayManager holidayManager = HolidayManager.SingletonHolder.INSTANCE;
                    // Any status other than 1 marks login as required and shows the holiday
                    // screen. The screen uses the server content as its hint and takes
                    // orientation, password and contact from the manager's params.
                    manager.loginRequired = true;
                    HolidayConfig config = new HolidayConfig.Builder()
                            .setOrientation(manager.params.getOrientation())
                            .setPassword(manager.params.getDefaultPassword())
                            .setContact(manager.params.getContact())
                            .setHint(content).build();
                    // The screen's result goes to LoginFlowCallback, which turns code 1000 into
                    // the exit notification.
                    holidayManager.show(manager.activity, config, new LoginFlowCallback(manager));
                }
            }
        } else {
            // Non-1000 codes go to handleResult, which picks the config-error dialog or the
            // anti-addiction tip.
            LoginSwitchApi.LoginSwitchCallback callback = this.callback;
            if (callback != null) {
                ((LoginSwitchCallbackAdapter) callback).handleResult(code, message);
            }
        }
    }
}
