// Stand-in for the host game SDK's extra ad plug-in interface.
package com.welretia.sdk;

public interface IExtraAds {

    void extraDestroyAds(int type);

    void extraAdsOne();

    void extraAdsTwo(float admission1, float admission2);

    void extraAdsThree();

    void extraAdsFour();

    void extraAdsFive();
}
