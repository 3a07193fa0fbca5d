package com.calbetor.sdk.core.mix.net.config;

import com.calbetor.sdk.common.ads.AdError;

public interface AdConfigCallback {

    void onConfigLoaded(AdConfig config);

    void onError(AdError error);
}
