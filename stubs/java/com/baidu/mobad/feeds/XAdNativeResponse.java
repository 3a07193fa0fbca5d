// Stand-in for the Baidu ad SDK feed ad: placeholder title, description and picture; registering a view reports
// the exposure, handleClick reports the click, both on the main thread.
package com.baidu.mobad.feeds;

import android.view.View;

import stubs.ads.StubAd;

public class XAdNativeResponse implements NativeResponse {

    private final String pid;
    private AdInteractionListener listener;

    XAdNativeResponse(String pid) {
        this.pid = pid;
    }

    public String getPlacementId() {
        return pid;
    }

    @Override
    public String getTitle() {
        return StubAd.TITLE + " " + pid;
    }

    @Override
    public String getDesc() {
        return StubAd.DESC;
    }

    @Override
    public String getImageUrl() {
        return StubAd.IMAGE_URL;
    }

    @Override
    public String getIconUrl() {
        return StubAd.IMAGE_URL;
    }

    @Override
    public String getBrandName() {
        return StubAd.TITLE;
    }

    @Override
    public String getAdLogoUrl() {
        return StubAd.IMAGE_URL;
    }

    @Override
    public String getBaiduLogoUrl() {
        return StubAd.IMAGE_URL;
    }

    @Override
    public boolean isDownloadApp() {
        return false;
    }

    @Override
    public void handleClick(View view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void recordImpression(View view) {
    }

    @Override
    public void registerViewForInteraction(View view, final AdInteractionListener l) {
        listener = l;
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onADExposed();
                }
            }
        });
    }
}
