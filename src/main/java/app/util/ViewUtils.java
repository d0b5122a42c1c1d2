/*
 * Static helpers for the SDK: resource-id lookup by name, unit and status-bar measurement, network
 * checks, process exit, login-record preferences, URL and toast helpers, click throttling, an
 * installed-package version check and a blocking form POST. Only isFastClick keeps state, the last
 * accepted click time.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import sdk.core.SdkConfig;
import sdk.core.fcm.base.util.HttpCallback;

public class ViewUtils {
    /**
     * Time of the last click accepted by isFastClick.
     */
    private static long lastClickTime;

    public static View findView(Activity context, Resources resources, String name, String defType) {
        // The name is resolved in the app's own package; an unknown name gives id 0.
        int id = resources.getIdentifier(name, defType, context.getPackageName());
        return context.findViewById(id);
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    /**
     * Returns 0 when no id resource has that name.
     */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero, e.g. 1.5dp at density 2.625 is 3.9375px and becomes 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's own dimension by name and returns 0 when the platform does not
        // define it.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Finishes the activity and ends the process.
     */
    public static void exitGame(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        // This runs even when activity is null, so the process ends in every case.
        System.exit(0);
    }

    public static void exitApp(Activity activity) {
        exitGame(activity);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        // Uses the application context held in sdk.core.SdkConfig, not the empty
        // app.sdk.SdkConfig, so it must be set before this is called.
        return isNetworkAvailable(SdkConfig.appContext);
    }

    /**
     * Name of the preferences file that holds the login record.
     */
    public static String getPrefsName() {
        return "hykb_union_fcm";
    }

    /**
     * First login time in seconds, 0 when none is stored.
     */
    public static long getFirstLoginTime(Context context) {
        return context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).getLong("timestamp", 0);
    }

    /**
     * The "|"-joined login info; empty text when none is stored.
     */
    public static String getLoginInfo(Context context) {
        return context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).getString("login_info", "");
    }

    /**
     * Clears the login record: first login time and login info.
     */
    public static void refreshLoginRecord(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.remove("timestamp").remove("login_info").apply();
    }

    public static void reset(Application application) {
        refreshLoginRecord(application);
    }

    public static boolean isValidUrl(String url) {
        // isNetworkUrl accepts only http and https URLs.
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the previous accepted click was less than a second ago.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // E.g. clicks at t, t+600 and t+1200 ms: the second is rejected and does not move
        // lastClickTime, so the third, 1200 ms after the last accepted click, is accepted.
        if (now - lastClickTime < 1000L) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Whether the anti-addiction app is installed with at least the given version code.
     */
    public static boolean isAppVersionAtLeast(Context context, long versionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.xmcy.hykb", 0);
            // A package that is not installed throws NameNotFoundException, which is caught here
            // as false.
            return info.getLongVersionCode() >= versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Synchronous form POST; callers are already on a background thread. HTTP 200 hands the body to
     * onSuccess, anything else goes to onFailure.
     */
    public static void post(String url, Map<String, Object> params, Map<String, String> headers, HttpCallback callback) {
        HttpURLConnection connection = null;
        try {
            // The body is built in map iteration order, e.g. {a=1, b="x y"} becomes a=1&b=x+y, and
            // a null value is encoded as the text null.
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read are each limited to 10 seconds; a timeout surfaces as an exception
            // and reaches onFailure with code -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // getResponseCode sends the request if it has not been sent yet and blocks until the
            // status arrives.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onFailure(status, connection.getResponseMessage());
                return;
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    result.write(buffer, 0, read);
                }
            }
            callback.onSuccess(result.toString("UTF-8"));
        } catch (Exception e) {
            // Any exception, including network and encoding errors, maps to code -1; the message
            // is the text "null" when the exception has none.
            callback.onFailure(-1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                // disconnect runs on every path, including the early return for a non-200 status.
                connection.disconnect();
            }
        }
    }
}
