// Stand-in for the Baidu ad SDK interstitial: loadAd answers on the main thread, showAd opens the placeholder
// ad screen (stubs.ads.StubAdActivity). No ad network is called.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

import stubs.ads.StubAd;

public class InterstitialAd {

    private final String pid;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String pid) {
        this.pid = pid;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StubAd.known(pid)) {
                    ready = true;
                    listener.onAdReady();
                } else {
                    listener.onAdFailed("unknown placement " + pid);
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        ready = false;
        StubAd.open(activity, pid, new StubAd.Screen() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdPresent();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClick(InterstitialAd.this);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
