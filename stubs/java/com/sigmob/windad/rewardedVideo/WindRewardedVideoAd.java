// Stand-in for the Sigmob ad SDK rewarded video: loadAd answers on the main thread, show opens the
// placeholder ad screen, which reports the play, its end, a tap and the close with the reward.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import java.util.HashMap;

import stubs.ads.StubAd;

public class WindRewardedVideoAd {

    private final WindRewardAdRequest request;
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener l) {
        listener = l;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                String pid = request.placementId;
                if (listener == null) {
                    return;
                }
                if (!StubAd.known(pid)) {
                    listener.onVideoAdLoadError(new WindAdError(500422, "unknown placement " + pid), pid);
                    return;
                }
                ready = true;
                listener.onVideoAdPreLoadSuccess(pid);
                listener.onVideoAdLoadSuccess(pid);
            }
        });
    }

    public void show(Activity activity, HashMap<String, String> options) {
        final String pid = request.placementId;
        ready = false;
        StubAd.open(activity, pid, new StubAd.Screen() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onVideoAdPlayStart(pid);
                    listener.onVideoAdPlayEnd(pid);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onVideoAdClicked(pid);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onVideoAdClosed(new WindRewardInfo(true), pid);
                }
            }
        });
    }
}
