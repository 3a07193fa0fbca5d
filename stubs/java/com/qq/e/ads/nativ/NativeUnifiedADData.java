// Stand-in for the GDT (Tencent) ad SDK self-rendered native ad: a placeholder picture ad (pattern 1) with a
// title and description; binding reports the exposure once the view shows, a tap on a click view reports the click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

import stubs.ads.StubAd;

public class NativeUnifiedADData {

    private final String pid;
    private NativeADEventListener listener;

    NativeUnifiedADData(String pid) {
        this.pid = pid;
    }

    public int getAdPatternType() {
        return 1;
    }

    public String getIconUrl() {
        return StubAd.IMAGE_URL;
    }

    public String getTitle() {
        return StubAd.TITLE + " " + pid;
    }

    public String getDesc() {
        return StubAd.DESC;
    }

    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    public void setNativeAdEventListener(NativeADEventListener l) {
        listener = l;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
            }
        }
        StubAd.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }

    public void bindImageViews(List<ImageView> views, int defaultImage) {
        for (ImageView v : views) {
            v.setBackgroundColor(0xFF2E6DB4);
        }
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener l) {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
