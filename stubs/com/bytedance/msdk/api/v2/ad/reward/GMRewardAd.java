// Stand-in for the ad mediation SDK's rewarded video ad: an orange screen with a close control.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.AdViews;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.Collections;
import java.util.List;

public class GMRewardAd {

    private GMRewardedAdListener listener;
    private GMAdSlotRewardVideo slot;
    private boolean ready;
    private View shownView;

    /**
     * Both arguments are ignored in this stub; the real SDK loads the ad for this ad unit id.
     */
    public GMRewardAd(Activity activity, String adUnitId) {
    }

    /**
     * Reports loaded, then cached.
     */
    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        this.slot = slot;
        AdViews.post(callback::onRewardVideoAdLoad);
        AdViews.post(() -> {
            ready = true;
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * There is no video to watch: show, reward and completion are reported one after another;
     * closed follows the close control.
     */
    public void showRewardAd(Activity activity) {
        shownView = AdViews.showFullScreen(activity, "Rewarded video ad", Color.rgb(230, 81, 0),
                () -> listener.onRewardClick(), () -> listener.onRewardedAdClosed());
        AdViews.post(() -> listener.onRewardedAdShow());
        AdViews.post(() -> listener.onRewardVerify(
                new RewardItem(slot.getRewardName(), slot.getRewardAmount())));
        AdViews.post(() -> listener.onVideoComplete());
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
