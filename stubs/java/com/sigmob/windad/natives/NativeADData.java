// Stand-in for the Sigmob ad SDK native ad: a placeholder picture ad (pattern 1) with a title, description and
// button text; connecting runs the given render; binding reports the exposure once the view shows, a tap
// reports the click.
package com.sigmob.windad.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.windad.WindAdError;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAd;

public class NativeADData {

    private final String pid;
    private NativeADEventListener listener;

    NativeADData(String pid) {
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

    public String getCTAText() {
        return StubAd.BUTTON;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public void connectAdToView(Activity activity, WindNativeAdContainer container, WindNativeAdRender<NativeADData> render) {
        container.removeAllViews();
        View view = render.createView(activity, getAdPatternType());
        if (view != null) {
            container.addView(view);
        }
        render.renderAdView(view, this);
    }

    public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews,
                                       View dislikeView, NativeADEventListener l) {
        listener = l;
        List<View> all = new ArrayList<>();
        if (clickViews != null) {
            all.addAll(clickViews);
        }
        if (creativeViews != null) {
            all.addAll(creativeViews);
        }
        for (View v : all) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                }
            });
        }
        StubAd.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }

    public void bindImageViews(Context context, List<ImageView> views, int defaultImage) {
        for (ImageView v : views) {
            v.setBackgroundColor(0xFF2E6DB4);
        }
    }

    public void bindMediaView(Context context, ViewGroup mediaLayout, NativeADMediaListener l) {
    }

    public void destroy() {
        listener = null;
    }

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindAdError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }
}
