// Stand-in for the host game SDK's rewarded-ad listener.
package com.welretia.sdk;

public interface IAdsListener {

    void onAdsComplete();
}
