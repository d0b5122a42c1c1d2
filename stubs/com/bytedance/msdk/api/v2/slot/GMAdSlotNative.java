// Stand-in for the ad mediation SDK's native slot; only the ad count is read back.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotOption;

public class GMAdSlotNative {

    private int adCount;

    public int getAdCount() {
        return adCount;
    }

    /**
     * Only setAdCount is kept here; the other setters drop their arguments, which the SDK's
     * builder stores for the request.
     */
    public static class Builder {

        private final GMAdSlotNative slot = new GMAdSlotNative();

        public Builder setGMAdSlotBaiduOption(GMAdSlotOption option) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            return this;
        }

        public Builder setAdmobNativeAdOptions(GMAdSlotOption option) {
            return this;
        }

        public Builder setAdStyleType(int styleType) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public GMAdSlotNative build() {
            return slot;
        }
    }
}
