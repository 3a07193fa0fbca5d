package com.jh.listenser;

public interface DAUBannerListener {
    void onReceiveAdFailed(String error);

    void onReceiveAdSuccess();

    void onClickAd();

    void onShowAd();

    void onCloseAd();
}
