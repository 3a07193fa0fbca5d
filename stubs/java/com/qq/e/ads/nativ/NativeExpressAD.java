// Stand-in for the GDT (Tencent) ad SDK native express loader: answers on the main thread with placeholder
// views (NativeExpressADView), or onNoAD for an unknown placement. No ad network is called.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAd;

public class NativeExpressAD {

    private final Context context;
    private final String pid;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, String pid, NativeExpressADListener listener) {
        this.context = context;
        this.pid = pid;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (!StubAd.known(pid) || count < 1) {
                    listener.onNoAD(new AdError(5004, "unknown placement " + pid));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    views.add(new NativeExpressADView(context, pid, listener));
                }
                listener.onADLoaded(views);
            }
        });
    }
}
