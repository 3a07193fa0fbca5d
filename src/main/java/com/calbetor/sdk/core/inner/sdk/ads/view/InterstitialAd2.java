package com.calbetor.sdk.core.inner.sdk.ads.view;

public interface InterstitialAd2 {

    void render();

    void recyclerView();
}
