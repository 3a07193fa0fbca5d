// Stand-in for the Baidu ad SDK feed ad data (the members the mediation calls).
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getImageUrl();

    String getIconUrl();

    String getBrandName();

    String getAdLogoUrl();

    String getBaiduLogoUrl();

    boolean isDownloadApp();

    void handleClick(View view);

    void recordImpression(View view);

    void registerViewForInteraction(View view, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClick();

        void onAdUnionClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();
    }
}
