// Stand-in for the Baidu ad SDK banner view: shows the plain placeholder ad (see stubs.ads.StubAd) and answers
// through AdViewListener on the main thread. No ad network is called.
package com.baidu.mobads;

import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

import stubs.ads.StubAd;

public class AdView extends FrameLayout {

    private static String appSid;
    private AdViewListener listener;

    public AdView(Context context, final String pid) {
        super(context);
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!StubAd.known(pid)) {
                    listener.onAdFailed("unknown placement " + pid);
                    return;
                }
                addView(StubAd.view(getContext(), pid, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClick(new JSONObject());
                        }
                    }
                }));
                listener.onAdReady(AdView.this);
                listener.onAdShow(new JSONObject());
            }
        });
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
