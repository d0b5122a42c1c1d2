// Stand-in for the host game SDK's ad plug-in interface.
package com.welretia.sdk;

public interface IAds {

    void bannerAd();

    void interstitialAd();

    void rewardedVideoAd(IAdsListener listener);
}
