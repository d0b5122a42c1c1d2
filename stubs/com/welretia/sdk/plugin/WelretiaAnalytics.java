// Stand-in for the host game SDK's analytics plug-in.
package com.welretia.sdk.plugin;

import com.welretia.sdk.WelretiaSDK;

import java.util.Map;

public class WelretiaAnalytics {

    private static final WelretiaAnalytics instance = new WelretiaAnalytics();

    public static WelretiaAnalytics getInstance() {
        return instance;
    }

    /**
     * Reported to the host as "event NAME {params}".
     */
    public void event(String name, Map<String, Object> params) {
        WelretiaSDK.getInstance().report("event " + name + " " + params);
    }
}
