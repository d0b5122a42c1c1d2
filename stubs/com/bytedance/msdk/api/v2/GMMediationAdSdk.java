// Stand-in for the ad mediation SDK's entry point.
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.TTMediationAdSdk;

public class GMMediationAdSdk {

    /**
     * The stand-in has no config to fetch: the config is loaded at once.
     */
    public static void initialize(Context context, GMAdConfig config) {
        TTMediationAdSdk.setConfigLoaded();
    }

    public static void initUnityForBanner(Activity activity) {
    }
}
