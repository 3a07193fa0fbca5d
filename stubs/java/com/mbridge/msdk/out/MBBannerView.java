// Stand-in for the Mintegral ad SDK banner view: load answers on the main thread and shows the plain
// placeholder ad (stubs.ads.StubAd); a tap reports a click. No ad network is called.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

import stubs.ads.StubAd;

public class MBBannerView extends FrameLayout {

    private String unitId;
    private MBridgeIds ids;
    private BannerAdListener listener;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setAllowShowCloseBtn(boolean b) {
    }

    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener l) {
        listener = l;
    }

    public void load() {
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!StubAd.known(unitId)) {
                    listener.onLoadFailed(ids, "unknown unit " + unitId);
                    return;
                }
                removeAllViews();
                addView(StubAd.view(getContext(), unitId, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onClick(ids);
                        }
                    }
                }));
                listener.onLoadSuccessed(ids);
                if (listener != null) {
                    listener.onLogImpression(ids);
                }
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        listener = null;
        removeAllViews();
    }
}
