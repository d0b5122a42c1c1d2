// Stand-in for the ad mediation SDK's native ad loader.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.AdViews;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GMUnifiedNativeAd {

    private final Context context;
    private final String adUnitId;
    private final List<GMNativeAd> ads = new ArrayList<>();

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * Reports the slot's ad count of ads loaded.
     */
    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        AdViews.post(() -> {
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new GMNativeAd(context, adUnitId));
            }
            callback.onAdLoaded(new ArrayList<>(ads));
        });
    }

    public List<String> getAdLoadInfoList() {
        return Collections.emptyList();
    }

    /**
     * Takes the loaded ads' views off the screen.
     */
    public void destroy() {
        for (GMNativeAd ad : ads) {
            AdViews.remove(ad.getExpressView());
        }
    }
}
