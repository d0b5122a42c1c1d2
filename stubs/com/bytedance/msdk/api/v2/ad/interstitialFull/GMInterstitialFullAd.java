// Stand-in for the ad mediation SDK's full-screen interstitial: a purple screen with a close control.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.AdViews;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import java.util.Collections;
import java.util.List;

public class GMInterstitialFullAd {

    private GMInterstitialFullAdListener listener;
    private boolean ready;
    private View shownView;

    /**
     * The activity and ad unit id are ignored here, while the SDK loads the ad for the given unit.
     */
    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    /**
     * Reports loaded, then cached.
     */
    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        // Loading never fails here, so onInterstitialFullLoadFail is never called, unlike the SDK,
        // which reports failed loads.
        AdViews.post(callback::onInterstitialFullAdLoad);
        AdViews.post(() -> {
            ready = true;
            callback.onInterstitialFullCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        shownView = AdViews.showFullScreen(activity, "Interstitial ad", Color.rgb(106, 27, 154),
                () -> listener.onInterstitialFullClick(), () -> listener.onInterstitialFullClosed());
        AdViews.post(() -> listener.onInterstitialFullShow());
    }

    /**
     * No bidding info: always null.
     */
    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return null;
    }

    public List<String> getAdLoadInfoList() {
        return Collections.emptyList();
    }

    public void destroy() {
        AdViews.remove(shownView);
    }
}
