/*
 * Entry points for the login-switch request. fetchLoginSwitch runs a LoginSwitchRequest on an
 * executor, and parseLoginSwitch turns the response into a LoginSwitchResultTask posted to the
 * main thread. The callback interface is empty, and the rest of the flow casts it to
 * LoginSwitchCallbackAdapter.
 */
package com.m3839.union.fcm.login;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.lib.union.internal.util.ExecutorUtils;
import sdk.lib.union.internal.util.ThreadUtils;
import sdk.core.fcm.config.net.ApiHelper;

public class LoginSwitchApi {

    public interface LoginSwitchCallback {}

    /**
     * Built once at class initialisation from the same path that LoginSwitchRequest signs.
     */
    public static final String LOGIN_SWITCH_URL = ApiHelper.buildUrl("game/init/loginSwitch");

    public static void fetchLoginSwitch(String gameId, LoginSwitchCallback callback) {
        ExecutorUtils.execute(new LoginSwitchRequest(gameId, callback));
    }

    public static void parseLoginSwitch(String json, LoginSwitchCallback callback) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // Only the JSONObject constructor can throw here. A missing code reads as 0 and a missing
        // msg as an empty string, and a missing or non-object data gives null.
        int code = jsonObject.optInt("code");
        String message = jsonObject.optString("msg");
        JSONObject data = jsonObject.optJSONObject("data");
        ThreadUtils.runOnMainThread(new LoginSwitchResultTask(data, code, callback, message));
    }
}
