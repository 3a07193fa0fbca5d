// Stand-in for the GDT (Tencent) ad SDK banner view: loadAD answers on the main thread and shows the plain
// placeholder ad (stubs.ads.StubAd); a tap reports a click. No ad network is called.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.Map;

import stubs.ads.StubAd;

public class UnifiedBannerView extends FrameLayout {

    private final String pid;
    private UnifiedBannerADListener listener;
    private int ecpm;

    public UnifiedBannerView(Activity activity, String pid, UnifiedBannerADListener listener) {
        this(activity, pid, listener, null, null);
    }

    public UnifiedBannerView(Activity activity, String pid, UnifiedBannerADListener listener,
                             Map<String, String> extra, String token) {
        super(activity);
        this.pid = pid;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void setBidECPM(int price) {
        ecpm = price;
    }

    public void loadAD() {
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!StubAd.known(pid)) {
                    listener.onNoAD(new AdError(5004, "unknown placement " + pid));
                    return;
                }
                removeAllViews();
                addView(StubAd.view(getContext(), pid, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                }));
                listener.onADReceive();
                if (listener != null) {
                    listener.onADExposure();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
