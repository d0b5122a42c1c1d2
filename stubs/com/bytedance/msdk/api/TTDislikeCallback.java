// Stand-in for the ad mediation SDK's dislike callback.
package com.bytedance.msdk.api;

public interface TTDislikeCallback {

    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
