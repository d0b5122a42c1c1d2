/*
 * Background task that builds the signed game/init request and posts it. The new InitCallback is
 * tied to this request, so the reply reaches the same listener.
 */
package do2.if2.if2.initial;

import java.util.HashMap;
import java.util.Map;

import app.util.ViewUtils;
import sdk.core.fcm.config.net.ApiHelper;
import sdk.core.fcm.base.util.SignUtils;

public final class InitRequest implements Runnable {
    public final String gameId;
    public final InitApi.InitListener listener;

    public InitRequest(String gameId, InitApi.InitListener listener) {
        this.gameId = gameId;
        this.listener = listener;
    }

    @Override
    public void run() {
        // One millisecond value is both signed and sent as time, so the server can check the
        // signature against the parameter.
        long time = System.currentTimeMillis();
        String sign = SignUtils.sign(gameId, "0", "game/init", String.valueOf(time));

        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("time", time);
        params.put("sign", sign);

        // Headers come from ApiHelper. The reply arrives in InitCallback on whatever thread the
        // HTTP layer uses.
        ViewUtils.post(InitApi.initUrl, params, ApiHelper.getHeaders(), new InitCallback(this));
    }
}
