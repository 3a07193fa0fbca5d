// Stand-in for the Kuaishou ad SDK splash ad: getView gives the plain placeholder ad, reports its show on the
// main thread, a tap as a click, and its end after StubAd.SPLASH_MS.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.ads.StubAd;

public class KsSplashScreenAd {

    private final String pid;

    KsSplashScreenAd(String pid) {
        this.pid = pid;
    }

    public View getView(Context context, final SplashScreenAdInteractionListener l) {
        View v = StubAd.view(context, pid, new Runnable() {
            @Override
            public void run() {
                l.onAdClicked();
            }
        });
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                l.onAdShowStart();
            }
        });
        StubAd.later(StubAd.SPLASH_MS, new Runnable() {
            @Override
            public void run() {
                l.onAdShowEnd();
            }
        });
        return v;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
