/*
 * Receives the outcome of the init step started by LoginManager.startLogin and picks the next
 * action. With no user it starts account login through LoginPolicyListener, and with a user it
 * reports code 100 and closes any policy dialog. Failures are sorted by code.
 */
package com.m3839.union.fcm.login;


import com.m3839.union.fcm.UnionFcmListener;

import sdk.core.fcm.account.AccountManager;
import sdk.core.fcm.account.model.UserInfo;
import sdk.lib.union.initial.listener.ManagerCallback;

public class LoginFlowListener implements ManagerCallback {

    public final LoginManager manager;

    public LoginFlowListener(LoginManager manager) {
        this.manager = manager;
    }

    public void onSuccess(UserInfo user) {
        // With no user yet, account login starts, and its result goes to LoginPolicyListener.
        if (user == null) {
            AccountManager.InstanceHolder.INSTANCE.login(manager.activity, new LoginPolicyListener(manager));
        } else {
            manager.notifyListener(100, "Login Success");

            // A policy dialog left open from the login-switch step is closed once login has
            // succeeded.
            if (manager.policyDialog != null) {
                manager.policyDialog.dismissAllowingStateLoss();
            }
        }
    }

    public void onFailure(int code, String message) {
        // Codes 1102 and 2005 both end in the exit notification 2005, 2006 retries account login,
        // and every other code passes through unchanged.
        if (1102 == code || 2005 == code) {
            manager.notifyListener(2005, "Exit Game");
        } else if (2006 == code) {
            AccountManager.InstanceHolder.INSTANCE.login(manager.activity, new LoginPolicyListener(manager));
        } else {
            UnionFcmListener listener = manager.listener;
            if (listener != null) {
                listener.onFcm(code, message);
            }
        }
    }
}
