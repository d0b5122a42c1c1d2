/*
 * Result callback for the holiday screen shown by LoginSwitchResultTask. Code 1000 becomes the
 * manager's 2005 "Exit Game" notification, and any other code passes unchanged to the manager's
 * listener if one is set.
 */
package com.m3839.union.fcm.login;

import com.m3839.union.fcm.UnionFcmListener;

import app.sdk.FcmCallback;

public class LoginFlowCallback implements FcmCallback {

    public final LoginManager manager;

    public LoginFlowCallback(LoginManager manager) {
        this.manager = manager;
    }

    public void onResult(int code, String message) {
        if (code == 1000) {
            manager.notifyListener(2005, "Exit Game");
        } else {
            UnionFcmListener listener = manager.listener;
            if (listener != null) {
                listener.onFcm(code, message);
            }
        }
    }
}
