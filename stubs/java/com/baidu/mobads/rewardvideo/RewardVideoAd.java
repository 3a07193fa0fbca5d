// Stand-in for the Baidu ad SDK rewarded video: load answers on the main thread, show opens the placeholder ad
// screen, which reports the play, its completion, a tap and the close. No ad network is called.
package com.baidu.mobads.rewardvideo;

import android.app.Activity;

import stubs.ads.StubAd;

public class RewardVideoAd {

    private final Activity activity;
    private final String pid;
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Activity activity, String pid, RewardVideoAdListener listener) {
        this.activity = activity;
        this.pid = pid;
        this.listener = listener;
    }

    public void load() {
        if (listener == null) {
            return; // a load with no listener answers nobody
        }
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (StubAd.known(pid)) {
                    ready = true;
                    listener.onVideoDownloadSuccess();
                } else {
                    listener.onAdFailed("unknown placement " + pid);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        StubAd.open(activity, pid, new StubAd.Screen() {
            @Override
            public void onShow() {
                listener.onAdShow();
                StubAd.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.playCompletion();
                    }
                });
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                listener.onAdClose(1f);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdClick();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}
