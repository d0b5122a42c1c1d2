/*
 * Receives the HTTP outcome of the init request and routes it. A non-empty body goes to
 * InitApi.parseResponse. An empty body, unparseable JSON or a transport failure each become an
 * InitErrorTask, which is posted to the main thread so the listener hears the error there.
 */
package do2.if2.if2.initial;

import android.text.TextUtils;

import org.json.JSONException;

import sdk.core.fcm.base.util.HttpCallback;
import sdk.core.fcm.base.util.Logger;
import sdk.lib.union.internal.util.ThreadUtils;

public class InitCallback implements HttpCallback {
    public final InitRequest request;

    public InitCallback(InitRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String result) {
        try {
            // An empty or null body is not parsed; it is reported as code -1 with a fixed
            // server-error text.
            if (TextUtils.isEmpty(result)) {
                Logger.i("Init", "服务端异常");
                // 初始化失败
                ThreadUtils.runOnMainThread(new InitErrorTask(this, -1, "服务端异常"));
                return;
            }
            InitApi.parseResponse(result, request.listener);
        } catch (JSONException e) {
            String message = e.getMessage();
            Logger.i("Init", message);
            // 初始化失败
            ThreadUtils.runOnMainThread(new InitErrorTask(this, -1, message));
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // Transport failures keep the code and message given by the HTTP layer.
        Logger.i("Init", message);
        // 初始化失败
        ThreadUtils.runOnMainThread(new InitErrorTask(this, code, message));
    }
}
