// Stand-in for the ad mediation SDK's banner ad: a blue box the size of the slot's image.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.v2.ad.AdViews;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

import java.util.Collections;
import java.util.List;

public class GMBannerAd {

    private final Activity activity;
    private final String adUnitId;
    private GMBannerAdListener listener;
    private View bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the banner view, then reports it loaded. The show callback fires each time the view
     * is attached to a window, and the click callback on a click of the view.
     */
    public void loadAd(GMAdSlotBanner slot, TTAdBannerLoadCallBack callback) {
        AdViews.post(() -> {
            float density = activity.getResources().getDisplayMetrics().density;
            TextView view = AdViews.label(activity, "Banner ad", Color.rgb(21, 101, 192),
                    () -> listener.onAdClicked());
            view.setMinWidth((int) (slot.getImageAdWidth() * density));
            view.setMinHeight((int) (slot.getImageAdHeight() * density));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    AdViews.post(() -> listener.onAdShow());
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            bannerView = view;
            callback.onAdLoaded();
        });
    }

    public View getBannerView() {
        return bannerView;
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

    public int getAdNetworkPlatformId() {
        return 0;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        return "0";
    }

    public void destroy() {
        AdViews.remove(bannerView);
    }
}
