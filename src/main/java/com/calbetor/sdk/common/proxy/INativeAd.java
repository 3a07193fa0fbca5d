package com.calbetor.sdk.common.proxy;

import com.calbetor.sdk.common.ads.JMView;

public interface INativeAd {

    void render();

    JMView getAdView();

    void destroy();
}
