package com.calbetor.sdk.common.proxy;

import android.app.Activity;

public interface IRewardAd {

    void showAd(Activity activity);
}
