/*
 * Starts the game-init request on a background executor, and later turns its JSON reply into code,
 * message and data fields. requestInit queues an InitRequest. InitCallback calls parseResponse
 * with the reply body.
 */
package do2.if2.if2.initial;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.fcm.config.net.ApiHelper;
import sdk.lib.union.internal.util.ExecutorUtils;
import sdk.lib.union.internal.util.ThreadUtils;

public class InitApi {

    public final static String initUrl = ApiHelper.buildUrl("game/init");

    public interface InitListener {}

    public static void requestInit(String gameId, InitListener listener) {
        ExecutorUtils.execute(new InitRequest(gameId, listener));
    }

    public static void parseResponse(String response, InitListener listener) throws JSONException {

        JSONObject root = new JSONObject(response);
        // A missing code reads as 0. That sends the reply to the error branch of InitResponseTask
        // with the msg text.
        int code = root.optInt("code");
        String message = root.optString("msg");
        JSONObject data = root.optJSONObject("data");

        // Listener methods run on the main thread, because InitListenerImpl shows dialogs and
        // starts login.
        ThreadUtils.runOnMainThread(new InitResponseTask(data, code, listener, message));
    }
}
