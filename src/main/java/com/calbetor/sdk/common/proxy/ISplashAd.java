package com.calbetor.sdk.common.proxy;


public interface ISplashAd {

    void onResume();

    void onStop();

    void recyclerView();
}
