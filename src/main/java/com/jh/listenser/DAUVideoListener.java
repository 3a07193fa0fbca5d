package com.jh.listenser;

public interface DAUVideoListener {
    void onReceiveAdFailed(String error);

    void onReceiveAdSuccess();

    void onVideoStarted();

    void onVideoCompleted();

    void onVideoRewarded(String award);

    void onClickAd();

    void onCloseAd();
}
