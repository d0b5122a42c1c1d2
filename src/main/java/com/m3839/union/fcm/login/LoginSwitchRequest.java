/*
 * Runnable that sends the signed login-switch POST. It signs the game id, path and current
 * millisecond time, posts gameId, time and sign with the API headers, and hands the response to an
 * InitResponseCallback that keeps this request so it can reach its callback.
 */
package com.m3839.union.fcm.login;

import java.util.HashMap;
import java.util.Map;

import sdk.core.fcm.base.util.SignUtils;
import sdk.core.fcm.config.net.ApiHelper;
import app.util.ViewUtils;

public final class LoginSwitchRequest implements Runnable {
    public final String gameId;
    public final LoginSwitchApi.LoginSwitchCallback callback;

    public LoginSwitchRequest(String gameId, LoginSwitchApi.LoginSwitchCallback callback) {
        this.gameId = gameId;
        this.callback = callback;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();
        // One clock reading feeds both the signature (as a string) and the posted time (as a
        // long), so the two always agree.
        String sign = SignUtils.sign(gameId, "0", "game/init/loginSwitch", String.valueOf(time));

        Map<String, Object> map = new HashMap<>();
        map.put("gameId", gameId);
        map.put("time", time);
        map.put("sign", sign);

        ViewUtils.post(LoginSwitchApi.LOGIN_SWITCH_URL, map, ApiHelper.getHeaders(), new InitResponseCallback(this));
    }
}
