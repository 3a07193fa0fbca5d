// Stand-in for the Mintegral ad SDK splash: loadAndShow answers the load on the main thread, then shows the
// plain placeholder ad in the container; a tap reports a click; it closes after StubAd.SPLASH_MS.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import stubs.ads.StubAd;

public class MBSplashHandler {

    private final Activity activity;
    private final String unitId;
    private final MBridgeIds ids;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private View view;

    public MBSplashHandler(Activity activity, String placementId, String unitId, boolean canSkip, int countDownS) {
        this.activity = activity;
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setLoadTimeOut(long seconds) {
    }

    public void setLogoView(View logo, int width, int height) {
    }

    public void setSplashLoadListener(MBSplashLoadListener l) {
        loadListener = l;
    }

    public void setSplashShowListener(MBSplashShowListener l) {
        showListener = l;
    }

    public void loadAndShow(final ViewGroup container) {
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (loadListener == null) {
                    return;
                }
                if (!StubAd.known(unitId) || container == null) {
                    loadListener.onLoadFailed(ids, "unknown unit " + unitId, 1);
                    return;
                }
                loadListener.onLoadSuccessed(ids, 1);
                show(container);
            }
        });
    }

    private void show(ViewGroup container) {
        if (showListener == null) {
            return;
        }
        view = StubAd.view(activity, unitId, new Runnable() {
            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onAdClicked(ids);
                }
            }
        });
        container.addView(view);
        showListener.onShowSuccessed(ids);
        StubAd.later(StubAd.SPLASH_MS, new Runnable() {
            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onDismiss(ids, 1);
                }
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        loadListener = null;
        showListener = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
