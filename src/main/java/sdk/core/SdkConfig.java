/*
 * Static holder for process-wide SDK settings. init must run before code reads appContext, gameId
 * or orientation. It stores the application context rather than the context passed in, so the
 * caller's activity is not held.
 */
package sdk.core;

import android.content.Context;

public class SdkConfig {
   public static Context appContext;
   public static int showNetworkTip;
   public static String fallbackText;
   public static String gameId;
   public static String channel;
   public static String networkErrorTip = "检测当前网络异常，为了保证你的游戏体验，请检查后重新进入游戏~\n1.网络环境是否正常，可尝试切换网络。\n2.游戏联网权限是否开启，可到应用权限管理检查。";
   public static int showSwitchAccount;
   public static int orientation;

   public SdkConfig() {
   }

   public static String getSdkVersion() {
      return "1.0.6.0";
   }

   public static void init(Context context, String id, int orientation) {
      appContext = context.getApplicationContext();
      gameId = id;
      SdkConfig.orientation = orientation;
   }
}
