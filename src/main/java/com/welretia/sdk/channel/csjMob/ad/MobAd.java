/*
 * Implements IAds by passing each ad request to the AdSDK singleton on the UI thread. The
 * constructor initialises that singleton there with the framework's params. Each method picks the
 * ad kind with an integer: 0 for banner, 1 for interstitial, and 2 for rewarded video, which is
 * the only one given a listener.
 */
package com.welretia.sdk.channel.csjMob.ad;

import android.app.Activity;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IAds;
import com.welretia.sdk.IAdsListener;

public class MobAd implements IAds {

    /**
     * This field is static, so each new MobAd replaces the activity that every instance posts to.
     */
    private static Activity mActivity;

    public MobAd(Activity activity) {
        mActivity = activity;
        // runOnUiThread runs the task at once on the UI thread and otherwise queues it, so this
        // init comes before any show request queued later.
        mActivity.runOnUiThread(()->{
            AdSDK.getInstance().initSDK(mActivity, WelretiaSDK.getInstance().getSDKParams());
        });
    }

    //显示banner
    @Override
    public void bannerAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSDK.getInstance().showAdvertise(0,null);
            }
        });
    }

    //显示插屏
    @Override
    public void interstitialAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSDK.getInstance().showAdvertise(1,null);
            }
        });
    }

    //显示激励
    @Override
    public void rewardedVideoAd(IAdsListener iAdsListener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is passed through, so rewarded video can report its outcome to the
                // caller.
                AdSDK.getInstance().showAdvertise(2,iAdsListener);
            }
        });
    }
}
