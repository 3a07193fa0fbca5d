// Stand-in for the Kuaishou ad SDK rewarded video: showRewardVideoAd opens the placeholder ad screen, which
// reports the play, its end and the reward, a tap and the close.
package com.kwad.sdk.api;

import android.app.Activity;

import stubs.ads.StubAd;

public class KsRewardVideoAd {

    private final String pid;
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd(String pid) {
        this.pid = pid;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public void showRewardVideoAd(Activity activity, KsAdVideoPlayConfig config) {
        shown = true;
        StubAd.open(activity, pid, new StubAd.Screen() {
            @Override
            public void onShow() {
                if (listener == null) {
                    return;
                }
                listener.onVideoPlayStart();
                StubAd.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onVideoPlayEnd();
                            listener.onRewardVerify();
                        }
                    }
                });
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onPageDismiss();
                }
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int step);
    }
}
