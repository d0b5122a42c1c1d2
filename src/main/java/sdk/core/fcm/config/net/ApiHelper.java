package sdk.core.fcm.config.net;

import java.util.HashMap;
import java.util.Map;

import sdk.core.SdkConfig;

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
        Map<String, String> headers = new HashMap<>();
        headers.put("sdk-version", SdkConfig.getSdkVersion());
        headers.put("os", "android");
        return headers;
    }
}
