// Stand-in for the GDT (Tencent) ad SDK native express view: render shows the plain placeholder ad and reports
// render success and exposure; a tap reports a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import stubs.ads.StubAd;

public class NativeExpressADView extends FrameLayout {

    private final String pid;
    private NativeExpressADListener listener;

    NativeExpressADView(Context context, String pid, NativeExpressADListener listener) {
        super(context);
        this.pid = pid;
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        addView(StubAd.view(getContext(), pid, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADClicked(NativeExpressADView.this);
                }
            }
        }));
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                    listener.onADExposure(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
