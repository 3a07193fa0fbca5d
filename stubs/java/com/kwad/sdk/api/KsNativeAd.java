// Stand-in for the Kuaishou ad SDK native ad: a placeholder picture ad with a name, description and button
// text; registering views reports the show once they show, a tap on a click view reports the click.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAd;

public class KsNativeAd {

    private final String pid;

    KsNativeAd(String pid) {
        this.pid = pid;
    }

    /** 1 is a video ad, 2 a picture ad: the placeholder is a picture. */
    public int getMaterialType() {
        return 2;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return null;
    }

    public List<KsImage> getImageList() {
        List<KsImage> list = new ArrayList<>();
        list.add(new KsImage());
        return list;
    }

    public String getAppIconUrl() {
        return StubAd.IMAGE_URL;
    }

    public String getAppName() {
        return StubAd.TITLE + " " + pid;
    }

    public String getProductName() {
        return StubAd.TITLE + " " + pid;
    }

    public String getAdDescription() {
        return StubAd.DESC;
    }

    public String getActionDescription() {
        return StubAd.BUTTON;
    }

    public void registerViewForInteraction(ViewGroup parent, List<View> clickViews, final AdInteractionListener l) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        l.onAdClicked(view, KsNativeAd.this);
                    }
                });
            }
        }
        StubAd.whenShown(parent, new Runnable() {
            @Override
            public void run() {
                l.onAdShow(KsNativeAd.this);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
