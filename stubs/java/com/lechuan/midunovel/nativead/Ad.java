// Stand-in for the Tuia ad SDK interaction ad: loadAd answers on the main thread (onReceiveAd, or
// onFailedToReceiveAd for an unknown slot), show opens the placeholder ad screen, which reports show and close.
package com.lechuan.midunovel.nativead;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import stubs.ads.StubAd;

public class Ad {

    private final String slotId;
    private Activity activity;
    private AdCallBack callBack;
    private boolean loaded;

    public Ad(String appKey, String slotId) {
        this.slotId = slotId;
    }

    public void init(Activity activity, ViewGroup container, int type, AdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void loadAd(Activity act, boolean show) {
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (!StubAd.known(slotId)) {
                    callBack.onFailedToReceiveAd();
                    return;
                }
                loaded = true;
                callBack.onReceiveAd();
            }
        });
    }

    public void show() {
        if (!loaded || callBack == null) {
            return;
        }
        loaded = false;
        StubAd.open(activity, slotId, new StubAd.Screen() {
            @Override
            public void onShow() {
                callBack.onActivityShow();
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
                callBack.onActivityClose();
            }
        });
    }

    public boolean onKeyBack(int keyCode, KeyEvent event) {
        return false;
    }

    public void resetAdSize(int orientation) {
    }

    public void destroy() {
        callBack = null;
        loaded = false;
    }
}
