// Stand-in for the Sigmob ad SDK interstitial: loadAd answers on the main thread, show opens the placeholder
// ad screen, which reports the play, its end, a tap and the close.
package com.sigmob.windad.interstitial;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import java.util.HashMap;

import stubs.ads.StubAd;

public class WindInterstitialAd {

    private final WindInterstitialAdRequest request;
    private WindInterstitialAdListener listener;
    private boolean ready;

    public WindInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener l) {
        listener = l;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                String pid = request.getPlacementId();
                if (listener == null) {
                    return;
                }
                if (!StubAd.known(pid)) {
                    listener.onInterstitialAdLoadError(new WindAdError(500422, "unknown placement " + pid), pid);
                    return;
                }
                ready = true;
                listener.onInterstitialAdPreLoadSuccess(pid);
                listener.onInterstitialAdLoadSuccess(pid);
            }
        });
    }

    public void show(Activity activity, HashMap<String, String> options) {
        final String pid = request.getPlacementId();
        ready = false;
        StubAd.open(activity, pid, new StubAd.Screen() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onInterstitialAdPlayStart(pid);
                    listener.onInterstitialAdPlayEnd(pid);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onInterstitialAdClicked(pid);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onInterstitialAdClosed(pid);
                }
            }
        });
    }
}
