// Stand-in for the GDT (Tencent) ad SDK splash: fetchAndShowIn shows the placeholder ad in the container on
// the main thread; a tap reports a click; it closes after StubAd.SPLASH_MS. No ad network is called.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import stubs.ads.StubAd;

public class SplashAD {

    private final Context context;
    private final String pid;
    private final SplashADListener listener;

    public SplashAD(Context context, String pid, SplashADListener listener) {
        this.context = context;
        this.pid = pid;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (!StubAd.known(pid) || container == null) {
                    listener.onNoAD(new AdError(5004, "unknown placement " + pid));
                    return;
                }
                container.addView(StubAd.view(context, pid, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                }));
                listener.onADPresent();
                StubAd.later(StubAd.SPLASH_MS, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                });
            }
        });
    }

    public void zoomOutAnimationFinish() {
    }
}
