// Stand-in for the Pangle (TT) ad SDK request slot: the code id (placement), the ad count and the accepted size
// are what the placeholder needs; the other settings are taken and not used.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    final String codeId;
    final int adCount;
    /** The accepted size: express sizes in dp, image sizes in px; 0 where not given. */
    final float expressWidthDp, expressHeightDp;
    final int imageWidth, imageHeight;

    AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
        expressWidthDp = b.expressWidthDp;
        expressHeightDp = b.expressHeightDp;
        imageWidth = b.imageWidth;
        imageHeight = b.imageHeight;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float expressWidthDp, expressHeightDp;
        private int imageWidth, imageHeight;

        public Builder setCodeId(String id) {
            codeId = id;
            return this;
        }

        public Builder setSupportDeepLink(boolean b) {
            return this;
        }

        public Builder setImageAcceptedSize(int w, int h) {
            imageWidth = w;
            imageHeight = h;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float wDp, float hDp) {
            expressWidthDp = wDp;
            expressHeightDp = hDp;
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public Builder setAdCount(int n) {
            adCount = n;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setOrientation(int o) {
            return this;
        }

        public Builder setUserID(String id) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
