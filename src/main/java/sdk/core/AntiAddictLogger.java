package sdk.core;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.core.fcm.config.net.ApiHelper;
import app.util.ViewUtils;

/**
 * Sends error reports to the log endpoint, throttled per action name across threads.
 */
public class AntiAddictLogger {
   /**
    * Concurrent map because reports may come from several threads; values are the last send time
    * in milliseconds.
    */
   public static final Map<String, Long> lastLogTimes = new ConcurrentHashMap<>();
   public static final String LOG_URL = ApiHelper.buildUrl("sdkLog/");

   public AntiAddictLogger() {
   }

   public static void reportError(String userId, String requestUrl, int errorCode, String errorMsg) {
      reportThrottled(userId, requestUrl, errorCode, errorMsg, "防沉迷接口请求", "anti");
   }

   // Reports at most once every 3 seconds per action.
   public static void reportThrottled(String userId, String requestUrl, int errorCode, String errorMsg, String action, String bizType) {
      Long last = lastLogTimes.get(action);
      long lastTime = last != null ? last : 0L;

      long now = System.currentTimeMillis();
      // Example: last send at 10000 ms, a call at 12999 ms is dropped, and one at 13001 ms is
      // sent.
      if (now - 3000L <= lastTime) {
         return;
      } else {
         // The time is recorded before the request, so a failed post still blocks retries for 3
         // seconds. Of two threads that read the same last time, only the one that records its
         // own time first sends.
         if (last == null ? lastLogTimes.putIfAbsent(action, now) != null : !lastLogTimes.replace(action, last, now)) {
            return;
         }
         HashMap params = new HashMap();
         params.put("gameId", SdkConfig.gameId);
         params.put("userId", userId);
         params.put("requestUrl", requestUrl);
         params.put("errorCode", errorCode);
         params.put("errorMsg", errorMsg);
         params.put("osVersion", Build.VERSION.SDK_INT);
         params.put("device", Build.MODEL);
         params.put("action", action);
         params.put("bizType", bizType);
         params.put("sdkVersion", SdkConfig.getSdkVersion());
         ViewUtils.post(LOG_URL, params, ApiHelper.getHeaders(), new NoOpCallback());
      }
   }
}
