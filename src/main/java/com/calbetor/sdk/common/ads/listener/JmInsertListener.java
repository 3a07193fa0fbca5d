package com.calbetor.sdk.common.ads.listener;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.proxy.IInsertAd;

public interface JmInsertListener {

    void onRequestSuccess(IInsertAd insertAd);

    void onDisplayAd();

    void onClickAd();

    void onCloseAd();

    void onAdError(AdError adError);
}
