/*
 * Callback passed to the login-switch request. It carries the LoginManager that the result tasks
 * update, and for failed results it shows the config-error dialog on code 1101 or the
 * anti-addiction tip for any other code.
 */
package com.m3839.union.fcm.login;

public class LoginSwitchCallbackAdapter implements LoginSwitchApi.LoginSwitchCallback {
    public final LoginManager manager;

    public LoginSwitchCallbackAdapter(LoginManager manager) {
        this.manager = manager;
    }

    public void handleResult(int code, String message) {
        if (code == 1101) {
            manager.showConfigErrorDialog();
        } else {
            manager.showAntiAddictionDialog();
        }
    }
}
