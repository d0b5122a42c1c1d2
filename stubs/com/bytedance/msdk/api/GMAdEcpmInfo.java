// Stand-in for the ad mediation SDK's bidding info (the stand-in ads report none).
package com.bytedance.msdk.api;

public interface GMAdEcpmInfo {

    String getAdNetworkPlatformId();

    String getAdNetworkRitId();

    int getReqBiddingType();

    String getPreEcpm();

    String getLevelTag();

    String getErrorMsg();
}
