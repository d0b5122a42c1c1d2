// Stand-in for the ad mediation SDK's native video listener (the stand-in ads have no video).
package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.AdError;

public interface TTVideoListener {

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoError(AdError error);

    void onVideoCompleted();

    void onProgressUpdate(long current, long duration);
}
