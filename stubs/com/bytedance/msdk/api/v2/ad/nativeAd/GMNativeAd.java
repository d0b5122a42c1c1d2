// Stand-in for the ad mediation SDK's native express ad: a pink box that renders at 300x150.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;
import com.bytedance.msdk.api.v2.ad.AdViews;

public class GMNativeAd {

    private final String adUnitId;
    private final View expressView;
    private GMNativeExpressAdListener listener;

    GMNativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
        expressView = AdViews.label(context, "Native ad", Color.rgb(173, 20, 87),
                () -> listener.onAdClick());
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdViews.post(() -> listener.onAdShow());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    /**
     * The stand-in offers no dislike choice.
     */
    public boolean hasDislike() {
        return false;
    }

    public void setDislikeCallback(Activity activity, TTDislikeCallback callback) {
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    /**
     * The stand-in ad has no video.
     */
    public void setVideoListener(TTVideoListener listener) {
    }

    /**
     * Reports a 300x150 render; the show callback fires when the express view is attached.
     */
    public void render() {
        AdViews.post(() -> listener.onRenderSuccess(300, 150));
    }

    public View getExpressView() {
        return expressView;
    }
}
