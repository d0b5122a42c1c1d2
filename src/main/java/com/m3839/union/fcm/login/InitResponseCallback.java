/*
 * HTTP callback for the login-switch request. An empty body, a JSON parse error or a transport
 * failure each becomes a CallbackNotifier posted to the main thread. A non-empty body goes to
 * LoginSwitchApi.parseLoginSwitch with the request's callback.
 */
package com.m3839.union.fcm.login;

import android.text.TextUtils;

import org.json.JSONException;

import sdk.core.fcm.base.util.HttpCallback;
import sdk.core.fcm.base.util.Logger;
import sdk.lib.union.internal.util.ThreadUtils;

public class InitResponseCallback implements HttpCallback {
    public final LoginSwitchRequest request;

    public InitResponseCallback(LoginSwitchRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("Init", "game/init/loginSwitch = " + response);

        try {
            // Null or empty bodies are reported as code -1 with a fixed message instead of being
            // parsed.
            if (TextUtils.isEmpty(response)) {
                Logger.log("Init", "服务端异常");
                ThreadUtils.runOnMainThread(new CallbackNotifier(this, -1, "服务端异常"));
                return;
            }

            LoginSwitchApi.parseLoginSwitch(response, request.callback);
        } catch (JSONException e) {
            // A parse error is reported as code -1, carrying the exception's message.
            String msg = e.getMessage();
            Logger.log("Init", msg);
            ThreadUtils.runOnMainThread(new CallbackNotifier(this, -1, msg));
        }

    }

    @Override
    public void onFailure(int code, String message) {
        Logger.log("Init", message);
        // A transport failure keeps the HTTP layer's own code and message.
        ThreadUtils.runOnMainThread(new CallbackNotifier(this, code, message));
    }
}
