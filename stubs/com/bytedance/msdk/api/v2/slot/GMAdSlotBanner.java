// Stand-in for the ad mediation SDK's banner slot; the image size sizes the banner view.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner {

    private int imageAdWidth;
    private int imageAdHeight;

    public int getImageAdWidth() {
        return imageAdWidth;
    }

    public int getImageAdHeight() {
        return imageAdHeight;
    }

    public static class Builder {

        private final GMAdSlotBanner slot = new GMAdSlotBanner();

        public Builder setBannerSize(int bannerSize) {
            return this;
        }

        /**
         * Width and height in dp.
         */
        public Builder setImageAdSize(int width, int height) {
            slot.imageAdWidth = width;
            slot.imageAdHeight = height;
            return this;
        }

        public Builder setRefreshTime(int seconds) {
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allow) {
            return this;
        }

        public GMAdSlotBanner build() {
            return slot;
        }
    }
}
