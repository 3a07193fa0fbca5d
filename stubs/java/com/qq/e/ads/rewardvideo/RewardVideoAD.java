// Stand-in for the GDT (Tencent) ad SDK rewarded video: loadAD answers on the main thread, showAD opens the
// placeholder ad screen, which reports the play, its completion and reward, a tap and the close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import stubs.ads.StubAd;

public class RewardVideoAD {

    private final Context context;
    private final String pid;
    private final RewardVideoADListener listener;
    private boolean shown;
    private int ecpm;

    public RewardVideoAD(Context context, String pid, RewardVideoADListener listener) {
        this(context, pid, listener, true, null);
    }

    public RewardVideoAD(Context context, String pid, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.context = context;
        this.pid = pid;
        this.listener = listener;
    }

    public void loadAD() {
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (!StubAd.known(pid)) {
                    listener.onError(new AdError(5004, "unknown placement " + pid));
                    return;
                }
                shown = false;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void setBidECPM(int price) {
        ecpm = price;
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        showAD(context instanceof Activity ? (Activity) context : null);
    }

    public void showAD(Activity activity) {
        shown = true;
        StubAd.open(activity != null ? activity : context, pid, new StubAd.Screen() {
            @Override
            public void onShow() {
                listener.onADShow();
                listener.onADExpose();
                StubAd.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoComplete();
                        listener.onReward(new HashMap<String, Object>());
                    }
                });
            }

            @Override
            public void onClick() {
                listener.onADClick();
            }

            @Override
            public void onClose() {
                listener.onADClose();
            }
        });
    }
}
