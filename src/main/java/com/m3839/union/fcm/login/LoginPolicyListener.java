/*
 * Handles the account login result. Success closes any policy dialog and forwards the code, code
 * 2003 shows the policy dialog at most once, and other failures forward the code with a fixed
 * message.
 */
package com.m3839.union.fcm.login;

import sdk.core.fcm.account.listener.AccountLoginListener;
import sdk.core.fcm.account.model.UserInfo;

public class LoginPolicyListener implements AccountLoginListener {
    public final LoginManager manager;

    public LoginPolicyListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoginResult(boolean state, int code, UserInfo user) {
        if (state) {
            if (manager.policyDialog != null) {
                manager.policyDialog.dismissAllowingStateLoss();
            }

            // Unlike notifyListener, this calls the listener directly, so manager.listener must be
            // set.
            manager.listener.onFcm(code, "login success");
        } else if (2003 == code) {
            PolicyDialog policyDialog = manager.policyDialog;
            // An attached policy dialog is left as is, so repeated 2003 results do not stack
            // dialogs.
            if (policyDialog != null && policyDialog.isAdded()) {
                return;
            }

            // Reads contentNet from manager.loginStatus, so a login-switch result must have been
            // stored first.
            manager.policyDialog = PolicyDialog.newInstance(manager.loginStatus.contentNet);
            manager.policyDialog.show(manager.activity.getFragmentManager(), "com.fcm.sdk:login.policy");
        } else {
            manager.listener.onFcm(code, "login failed");
        }
    }
}
