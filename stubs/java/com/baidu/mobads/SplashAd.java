// Stand-in for the Baidu ad SDK splash: shows the placeholder ad in the given container on the main thread;
// a tap reports a click; it closes after StubAd.SPLASH_MS. No ad network is called.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubs.ads.StubAd;

public class SplashAd {

    private SplashLpCloseListener listener;
    private View view;

    public SplashAd(final Context context, final ViewGroup container, SplashLpCloseListener l, final String pid) {
        this.listener = l;
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!StubAd.known(pid) || container == null) {
                    listener.onAdFailed("unknown placement " + pid);
                    return;
                }
                view = StubAd.view(context, pid, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
                container.addView(view);
                listener.onADLoaded();
                listener.onAdPresent();
                StubAd.later(StubAd.SPLASH_MS, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdDismissed();
                        }
                    }
                });
            }
        });
    }

    public void destroy() {
        listener = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
