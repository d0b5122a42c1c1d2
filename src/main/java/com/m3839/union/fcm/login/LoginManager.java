/*
 * Singleton holding login session state (activity, params, listener, policy dialog, last
 * login-switch status) and driving login. startLogin configures SdkConfig and InitManager, then
 * fails fast, reports the current user, or requests init from the server. The activity and params
 * fields must be set before startLogin is called. Results reach the host through listener.onFcm,
 * either through notifyListener or through the flow listeners that read these public fields.
 */
package com.m3839.union.fcm.login;

import android.app.Activity;

import com.m3839.union.fcm.UnionFcmListener;
import com.m3839.union.fcm.UnionFcmParam;
import com.m3839.union.fcm.UnionFcmUser;

import sdk.core.fcm.account.AccountManager;
import sdk.core.fcm.account.model.UserInfo;
import sdk.antiaddiction.dialog.AntiTipDialogFragment;
import sdk.antiaddiction.dialog.FirstDialogManager;
import sdk.core.fcm.base.util.Logger;
import sdk.core.SdkConfig;
import do2.if2.if2.initial.InitApi;
import do2.if2.if2.initial.InitListenerImpl;
import do2.if2.if2.initial.InitManager;
import app.sdk.HolidayManager;
import app.util.ViewUtils;

public class LoginManager {

    /**
     * These fields are public and are also written by LoginSwitchResultTask and the login
     * listeners.
     */
    public Activity activity;
    public UnionFcmParam params;
    public UnionFcmListener listener;
    /**
     * LoginSwitchResultTask sets this to false for login-switch status 1 and to true for any other
     * status.
     */
    public boolean loginRequired = true;
    /**
     * Holds the last policy dialog shown, so later steps can dismiss it or avoid showing a second
     * one.
     */
    public PolicyDialog policyDialog;
    /**
     * The last parsed login-switch data. LoginPolicyListener reads contentNet from it, so it must
     * be set before a 2003 login result arrives.
     */
    public LoginStatus loginStatus;

    /**
     * Returns null when no account is logged in. Otherwise it builds a new UnionFcmUser from the
     * current UserInfo fields on each call.
     */
    public UnionFcmUser getCurrentUser() {
        UserInfo user = AccountManager.InstanceHolder.INSTANCE.currentUser;
        if (user == null) {
            return null;
        }
        return new UnionFcmUser(user.userId, user.nick, user.token, user.type, user.age);
    }

    public void startLogin() {
        // Turns on the session popup's switch-account entry before the init and login requests are
        // made.
        SdkConfig.showSwitchAccount = 1;
        // ShowTipTask shows the network tip only when showNetworkTip is 1.
        SdkConfig.showNetworkTip = 1;
        Activity activity = this.activity;
        String gameId = params.getGameId();
        int orientation = params.getOrientation();
        LoginFlowListener listener = new LoginFlowListener(this);
        InitManager manager = InitManager.InstanceHolder.INSTANCE;

        // InitManager is a shared singleton, so each call replaces the activity and callback left
        // by an earlier one.
        manager.activity = activity;
        manager.callback = listener;

        // This checks the value just assigned. Without an activity, SdkConfig is never initialised
        // and the listener gets -1000.
        if (manager.activity == null) {
            listener.onFailure(-1000, "activity不能为空");
        } else {
            SdkConfig.init(activity, gameId, orientation);

            // When offline, the anti-addiction tip dialog is shown and the listener gets 1009, and
            // no request is sent.
            if (!ViewUtils.isNetworkAvailable(activity)) {
                AntiTipDialogFragment.newInstance().show(manager.activity.getFragmentManager(), "com.hykb.sdk:anti.tip");
                listener.onFailure(1009, "网络异常，请检查网络");
            } else if (manager.isReady()) {
                listener.onSuccess(AccountManager.InstanceHolder.INSTANCE.currentUser);
            } else {
                // Otherwise init is requested from the server, and InitListenerImpl reports back
                // to the same LoginFlowListener.
                InitApi.requestInit(gameId, new InitListenerImpl(manager, activity, listener));
            }
        }
    }

    public void logout() {
        InitManager manager = InitManager.InstanceHolder.INSTANCE;
        // Marks init as not done, then resets account, first-dialog and holiday state.
        manager.initialized.set(false);
        AccountManager.InstanceHolder.INSTANCE.logout();
        FirstDialogManager.Holder.INSTANCE.reset();
        HolidayManager.SingletonHolder.INSTANCE.release();
    }

    /**
     * LoginSwitchCallbackAdapter calls this for code 1101, and it needs a non-null activity.
     */
    public final void showConfigErrorDialog() {
        ConfigErrorDialog dialog = new ConfigErrorDialog();
        dialog.show(activity.getFragmentManager(), "com.fcm.sdk:config.error");
    }

    /**
     * LoginSwitchCallbackAdapter calls this for any failed login-switch code other than 1101.
     */
    public final void showAntiAddictionDialog() {
        AntiTipDialogFragment dialog = AntiTipDialogFragment.newInstance();
        dialog.show(activity.getFragmentManager(), "com.hykb.sdk:anti.tip");
    }

    public void setDebugMode(boolean debug) {
        // One flag switches both this SDK's logging and the holiday manager's logging.
        Logger.debugEnabled = debug;
        HolidayManager.SingletonHolder.INSTANCE.setLogEnabled(debug);
    }

    public void notifyListener(int code, String message) {
        if (listener != null) {
            listener.onFcm(code, message);
        }
    }

    /**
     * Holder idiom: INSTANCE is created when the holder class is first used.
     */
    public static class InstanceHolder {
        public static final LoginManager INSTANCE = new LoginManager();
    }
}
