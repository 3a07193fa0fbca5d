// Stand-in for the GDT (Tencent) ad SDK interstitial (half and full screen): a load answers on the main
// thread, show opens the placeholder ad screen (stubs.ads.StubAdActivity). No ad network is called.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import java.util.Map;

import stubs.ads.StubAd;

public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String pid;
    private final UnifiedInterstitialADListener listener;
    private boolean valid;
    private int ecpm;

    public UnifiedInterstitialAD(Activity activity, String pid, UnifiedInterstitialADListener listener,
                                 Map<String, String> extra, String token) {
        this.activity = activity;
        this.pid = pid;
        this.listener = listener;
    }

    public void loadAD() {
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (!StubAd.known(pid)) {
                    listener.onNoAD(new AdError(5004, "unknown placement " + pid));
                    return;
                }
                valid = true;
                listener.onADReceive();
                listener.onRenderSuccess();
                listener.onVideoCached();
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return valid;
    }

    public void setBidECPM(int price) {
        ecpm = price;
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity act) {
        valid = false;
        StubAd.open(act, pid, new StubAd.Screen() {
            @Override
            public void onShow() {
                listener.onADOpened();
                listener.onADExposure();
            }

            @Override
            public void onClick() {
                listener.onADClicked();
            }

            @Override
            public void onClose() {
                listener.onADClosed();
            }
        });
    }
}
