// Stand-in for the Sigmob ad SDK native loader: loadAd answers on the main thread with placeholder ads
// (NativeADData), or onError for an unknown placement. No ad network is called.
package com.sigmob.windad.natives;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAd;

public class WindNativeUnifiedAd {

    private final WindNativeAdRequest request;
    private final List<NativeADData> ads = new ArrayList<>();

    public WindNativeUnifiedAd(Activity activity, WindNativeAdRequest request) {
        this.request = request;
    }

    public void loadAd(final NativeAdLoadListener listener) {
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                String pid = request.placementId;
                if (!StubAd.known(pid)) {
                    listener.onError(new WindAdError(500422, "unknown placement " + pid), pid);
                    return;
                }
                ads.clear();
                for (int i = 0; i < Math.max(1, request.count); i++) {
                    ads.add(new NativeADData(pid));
                }
                listener.onFeedAdLoad(pid);
            }
        });
    }

    public List<NativeADData> getNativeADDataList() {
        return ads;
    }

    public void destroy() {
        ads.clear();
    }

    public interface NativeAdLoadListener {
        void onError(WindAdError error, String placementId);

        void onFeedAdLoad(String placementId);
    }
}
