// Stand-in for the ad mediation SDK: the plain views its ads show, and the main-thread poster.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdViews {

    /**
     * Every ad callback goes through here, so it runs later on the main thread.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A solid-coloured box saying what it is; a click on it posts onClick.
     */
    public static TextView label(Context context, String text, int color, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(20);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> post(onClick));
        return view;
    }

    /**
     * Covers the activity's content with the ad and a "Close" control; closing removes the ad
     * and posts onClose. Returns the added view.
     */
    public static View showFullScreen(Activity activity, String text, int color, Runnable onClick,
                                      Runnable onClose) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(label(activity, text, color, onClick), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextSize(18);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(v -> {
            remove(root);
            post(onClose);
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
