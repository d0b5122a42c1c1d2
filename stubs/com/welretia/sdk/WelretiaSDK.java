// Stand-in for the host game SDK that loads the channel plug-ins.
package com.welretia.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the plug-ins' activity callbacks and the SDK parameters, and records every result the
 * plug-ins report: each is printed and appended to {@link #received}.
 */
public class WelretiaSDK {

    private static final WelretiaSDK instance = new WelretiaSDK();

    /** What the host got, one line per callback or analytics event, in arrival order. */
    public final List<String> received = new ArrayList<>();

    private final List<IActivityCallback> activityCallbacks = new ArrayList<>();
    private SDKParams sdkParams;

    public static WelretiaSDK getInstance() {
        return instance;
    }

    public void setActivityCallback(IActivityCallback callback) {
        activityCallbacks.add(callback);
    }

    /**
     * Every callback registered so far; the host's activity forwards its lifecycle to them.
     */
    public List<IActivityCallback> getActivityCallbacks() {
        return activityCallbacks;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setSDKParams(SDKParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public void onChannelInitialized() {
        report("onChannelInitialized");
    }

    public void onChannelLogin(UserInfo userInfo) {
        report("onChannelLogin uid=" + userInfo.getUid() + " nick=" + userInfo.getNick()
                + " token=" + userInfo.getToken());
    }

    public void onPayFailed(String message) {
        report("onPayFailed " + message);
    }

    /**
     * Prints one line "host: ..." and keeps it in {@link #received}.
     */
    public void report(String text) {
        String line = "host: " + text;
        System.out.println(line);
        received.add(line);
    }
}
