// Stand-in for the Sigmob ad SDK splash: loadAdAndShow answers on the main thread and shows the plain
// placeholder ad in the container; a tap reports a click; it closes after StubAd.SPLASH_MS.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import stubs.ads.StubAd;

public class WindSplashAD {

    private final Activity activity;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow(final ViewGroup container) {
        final String pid = request.placementId;
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (!StubAd.known(pid) || container == null) {
                    listener.onSplashAdFailToLoad(new WindAdError(500422, "unknown placement " + pid), pid);
                    return;
                }
                listener.onSplashAdSuccessLoad();
                container.addView(StubAd.view(activity, pid, new Runnable() {
                    @Override
                    public void run() {
                        listener.onSplashAdClicked();
                    }
                }));
                listener.onSplashAdSuccessPresent();
                StubAd.later(StubAd.SPLASH_MS, new Runnable() {
                    @Override
                    public void run() {
                        listener.onSplashClosed();
                    }
                });
            }
        });
    }
}
