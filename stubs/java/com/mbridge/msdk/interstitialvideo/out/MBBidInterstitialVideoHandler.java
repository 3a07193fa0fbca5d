// Stand-in for the Mintegral ad SDK bidding interstitial video: loads by the bid token, else as
// MBInterstitialVideoHandler. An empty token answers onVideoLoadFail.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;
import android.text.TextUtils;

public class MBBidInterstitialVideoHandler extends MBInterstitialVideoHandler {

    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String token) {
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onVideoLoadFail(ids, "empty bid token");
            }
            return;
        }
        load();
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void showFromBid() {
        show();
    }

    public void clearVideoCache() {
        ready = false;
    }
}
