package com.calbetor.sdk.core.inner.sdk.ads.splash;

import android.view.View;

public interface SplashAd2 {

    View getSplashView();
}
