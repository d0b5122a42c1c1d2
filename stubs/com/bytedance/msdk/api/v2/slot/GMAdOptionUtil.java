// Stand-in for the ad mediation SDK's slot option factory.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotOption;

public class GMAdOptionUtil {

    public static GMAdSlotGDTOption.Builder getGMAdSlotGDTOption() {
        return new GMAdSlotGDTOption.Builder();
    }

    public static GMAdSlotOption.Builder getGMAdSlotBaiduOption() {
        return new GMAdSlotOption.Builder();
    }

    public static GMAdSlotOption getAdmobNativeAdOptions() {
        return new GMAdSlotOption();
    }
}
