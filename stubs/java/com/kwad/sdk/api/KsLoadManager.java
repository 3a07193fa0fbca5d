// Stand-in for the Kuaishou ad SDK loader: each load answers on the main thread with placeholder ads, or
// onError for an unknown placement (posId not above 0). No ad network is called.
package com.kwad.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAd;

public class KsLoadManager {

    private final Context context;

    KsLoadManager(Context context) {
        this.context = context;
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        if (listener == null) {
            return; // a load with no listener answers nobody
        }
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    listener.onError(40003, "unknown placement " + scene.posId);
                    return;
                }
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new KsNativeAd(String.valueOf(scene.posId)));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        if (listener == null) {
            return; // a load with no listener answers nobody
        }
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    listener.onError(40003, "unknown placement " + scene.posId);
                    return;
                }
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(String.valueOf(scene.posId)));
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        if (listener == null) {
            return; // a load with no listener answers nobody
        }
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    listener.onError(40003, "unknown placement " + scene.posId);
                    return;
                }
                listener.onRequestResult(1);
                List<KsRewardVideoAd> ads = new ArrayList<>();
                ads.add(new KsRewardVideoAd(String.valueOf(scene.posId)));
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}
