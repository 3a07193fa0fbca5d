package com.calbetor.sdk.core.inner.sdk.ads.banner;

import android.view.View;

public interface BannerAd {

    View getView();

    void release();
}
