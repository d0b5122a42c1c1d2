/*
 * Runnable that hands a failed login-switch result's code and message to the callback of the
 * request that produced it. It casts that callback to LoginSwitchCallbackAdapter, and a null
 * callback drops the result.
 */
package com.m3839.union.fcm.login;

public class CallbackNotifier implements Runnable {
    public final int code;
    public final String message;
    public final InitResponseCallback owner;

    public CallbackNotifier(InitResponseCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // The callback is read through the owner's request, so it is whatever callback the
        // LoginSwitchRequest was built with.
        LoginSwitchApi.LoginSwitchCallback callback = owner.request.callback;
        if (callback != null) {
            ((LoginSwitchCallbackAdapter) callback).handleResult(code, message);
        }

    }
}
