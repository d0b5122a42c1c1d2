package sdk.core.fcm.config.net;

import java.util.HashMap;
import java.util.Map;

import sdk.core.SdkConfig;
import sdk.core.fcm.base.util.SignUtils;

/**
 * Server addresses and common headers. The base address is the system property "fcm.server.url",
 * read when the first address is built, so it must be set before then.
 */
public class ApiHelper {

    public static String baseUrl() {
        String base = System.getProperty("fcm.server.url", "http://127.0.0.1:3839/");
        return base.endsWith("/") ? base : base + "/";
    }

    public static String buildUrl(String path) {
        return baseUrl() + path;
    }

    public static Map<String, String> getHeaders() {
        // A new map on each call, so callers may add to it.
        Map<String, String> headers = new HashMap<>();
        headers.put("sdk-version", SdkConfig.getSdkVersion());
        headers.put("os", "android");
        return headers;
    }

    /**
     * Form fields that every request of this SDK starts with: gameId, time and the sign of path,
     * made with uid ("0" for game-level paths, the user id for the user's own).
     */
    public static Map<String, Object> signedParams(String uid, String path) {
        // The same millisecond value goes into both the time field and the sign, so the server can
        // recompute the sign.
        long time = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", SdkConfig.gameId);
        params.put("time", time);
        params.put("sign", SignUtils.sign(SdkConfig.gameId, uid, path, String.valueOf(time)));
        return params;
    }
}
