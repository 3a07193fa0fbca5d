// Stand-in for the Kuaishou ad SDK request scene: the placement id (posId) and what the placeholder needs.
package com.kwad.sdk.api;

public class KsScene {

    final long posId;
    final int adNum;

    KsScene(long posId, int adNum) {
        this.posId = posId;
        this.adNum = adNum;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int n) {
            adNum = n;
            return this;
        }

        public Builder width(int w) {
            return this;
        }

        public Builder needShowMiniWindow(boolean b) {
            return this;
        }

        public Builder screenOrientation(int o) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId, adNum);
        }
    }
}
