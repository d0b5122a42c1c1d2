package com.welretia.sdk.channel.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers for the ad code: the splash show/click flags kept in one preferences file, and a few
 * screen and view utilities.
 */
public class Utils {

    private static final String PREFS_NAME = "welretia_splash";
    private static SharedPreferences sPreferences;

    /**
     * Must run before readPreferences and writePreferences.
     */
    public static void initPreferences(Context context) {
        sPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // A key never written reads as false.
    public static boolean readPreferences(String key) {
        return sPreferences.getBoolean(key, false);
    }

    /**
     * apply writes to disk later, but a read in the same process right after already sees the new
     * value.
     */
    public static void writePreferences(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * True in portrait, false in landscape.
     */
    public static boolean isScreenLandscapeOrPortrait(Context context) {
        // Square or undefined orientations also give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void removeFromParent(View view) {
        // A null view, or one whose parent is not a ViewGroup, is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
