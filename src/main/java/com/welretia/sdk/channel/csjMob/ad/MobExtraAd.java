/*
 * Implements IExtraAds. Only extraDestroyAds does anything: it asks the AdSDK singleton to destroy
 * its ad. Every other extra-ad hook is empty.
 */
package com.welretia.sdk.channel.csjMob.ad;

import android.app.Activity;

import com.welretia.sdk.IExtraAds;

public class MobExtraAd implements IExtraAds {

    private static Activity mActivity;

    public MobExtraAd(Activity activity) {
        mActivity = activity;
    }


    //销毁广告
    @Override
    public void extraDestroyAds(int type) {
        // The type argument is not read, so every type leads to the same destoryAd call.
        AdSDK.getInstance().destoryAd();
    }


    @Override
    public void extraAdsOne() {

    }

    @Override
    public void extraAdsTwo(float admission1, float admission2) {

    }

    @Override
    public void extraAdsThree() {

    }

    @Override
    public void extraAdsFour() {

    }

    @Override
    public void extraAdsFive() {

    }
}
