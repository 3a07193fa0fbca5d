// Stand-in for the Mintegral ad SDK new interstitial: load answers on the main thread, show opens the
// placeholder ad screen, which reports the show, a tap and the close.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import stubs.ads.StubAd;

public class MBNewInterstitialHandler {

    private final Context context;
    private final String unitId;
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener l) {
        listener = l;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!StubAd.known(unitId)) {
                    listener.onResourceLoadFail(ids, "unknown unit " + unitId);
                    return;
                }
                ready = true;
                listener.onLoadCampaignSuccess(ids);
                listener.onResourceLoadSuccess(ids);
            }
        });
    }

    public void show() {
        if (!ready) {
            if (listener != null) {
                listener.onShowFail(ids, "not ready");
            }
            return;
        }
        ready = false;
        StubAd.open(context, unitId, new StubAd.Screen() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow(ids);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked(ids);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClose(ids, new RewardInfo(false));
                }
            }
        });
    }
}
