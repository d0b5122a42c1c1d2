// Stand-in for the ad mediation SDK's other per-network slot options (nothing in them is read back).
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotOption {

    public static class Builder {

        public GMAdSlotOption build() {
            return new GMAdSlotOption();
        }
    }
}
