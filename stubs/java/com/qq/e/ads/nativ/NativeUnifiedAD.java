// Stand-in for the GDT (Tencent) ad SDK self-rendered native loader: answers on the main thread with
// placeholder picture ads (NativeUnifiedADData), or onNoAD for an unknown placement. No ad network is called.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAd;

public class NativeUnifiedAD {

    private final String pid;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String pid, NativeADUnifiedListener listener) {
        this.pid = pid;
        this.listener = listener;
    }

    public void loadData(final int count) {
        if (listener == null) {
            return; // a load with no listener answers nobody
        }
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (!StubAd.known(pid) || count < 1) {
                    listener.onNoAD(new AdError(5004, "unknown placement " + pid));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeUnifiedADData(pid));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
