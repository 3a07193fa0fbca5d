// Stand-in for the Mintegral ad SDK rewarded video: load answers on the main thread, show opens the
// placeholder ad screen, which reports the show, completion, a tap and the close with its reward.
package com.mbridge.msdk.out;

import android.content.Context;

import stubs.ads.StubAd;

public class MBRewardVideoHandler {

    final Context context;
    final String unitId;
    final MBridgeIds ids;
    RewardVideoListener listener;
    boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener l) {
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
                    listener.onVideoLoadFail(ids, "unknown unit " + unitId);
                    return;
                }
                ready = true;
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            }
        });
    }

    public void show(String userId) {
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
                    listener.onVideoComplete(ids);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onVideoAdClicked(ids);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClose(ids, new RewardInfo(true));
                }
            }
        });
    }
}
