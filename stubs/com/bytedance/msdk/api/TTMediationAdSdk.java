// Stand-in for the ad mediation SDK's config state.
package com.bytedance.msdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The config counts as loaded once GMMediationAdSdk.initialize has run. Registered callbacks fire
 * once on the main thread when it loads and are dropped after firing.
 */
public class TTMediationAdSdk {

    private static boolean configLoaded;
    private static final List<TTSettingConfigCallback> callbacks = new ArrayList<>();

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (configLoaded) {
            fireCallbacks();
        }
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * For tests: the config is not loaded until setConfigLoaded runs again, as before a first fetch.
     */
    public static void clearConfig() {
        configLoaded = false;
    }

    /**
     * Called by GMMediationAdSdk.initialize.
     */
    public static void setConfigLoaded() {
        configLoaded = true;
        fireCallbacks();
    }

    private static void fireCallbacks() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<TTSettingConfigCallback> pending = new ArrayList<>(callbacks);
            callbacks.clear();
            for (TTSettingConfigCallback callback : pending) {
                callback.configLoad();
            }
        });
    }
}
