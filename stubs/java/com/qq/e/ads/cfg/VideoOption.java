// Stand-in for the GDT (Tencent) ad SDK video options: the placeholder plays no video, the options are kept.
package com.qq.e.ads.cfg;

public class VideoOption {

    public final int autoPlayPolicy;

    VideoOption(int autoPlayPolicy) {
        this.autoPlayPolicy = autoPlayPolicy;
    }

    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
    }

    public static final class Builder {
        private int policy;

        public Builder setAutoPlayMuted(boolean b) {
            return this;
        }

        public Builder setAutoPlayPolicy(int p) {
            policy = p;
            return this;
        }

        public Builder setNeedCoverImage(boolean b) {
            return this;
        }

        public Builder setNeedProgressBar(boolean b) {
            return this;
        }

        public Builder setEnableDetailPage(boolean b) {
            return this;
        }

        public Builder setEnableUserControl(boolean b) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption(policy);
        }
    }
}
