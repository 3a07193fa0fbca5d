// Stand-in for the Kuaishou ad SDK video play options (the placeholder ads carry no video).
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {

    public static class Builder {
        public Builder videoSoundEnable(boolean b) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean b) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
