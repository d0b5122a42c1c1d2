// Stand-in for the ad mediation SDK's full-screen video ad: a teal screen with a close control.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.AdViews;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.util.Collections;
import java.util.List;

public class GMFullVideoAd {

    private GMFullVideoAdListener listener;
    private boolean ready;
    private View shownView;

    /**
     * The activity and ad unit id are ignored here, while the SDK loads the ad for the given unit.
     */
    public GMFullVideoAd(Activity activity, String adUnitId) {
    }

    /**
     * Reports loaded, then cached.
     */
    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        // Loading never fails here, so onFullVideoLoadFail is never called, unlike the SDK, which
        // reports failed loads.
        AdViews.post(callback::onFullVideoAdLoad);
        AdViews.post(() -> {
            ready = true;
            callback.onFullVideoCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity activity) {
        shownView = AdViews.showFullScreen(activity, "Full-screen video ad", Color.rgb(0, 105, 92),
                () -> listener.onFullVideoAdClick(), () -> listener.onFullVideoAdClosed());
        AdViews.post(() -> listener.onFullVideoAdShow());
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
