package com.jh.listenser;

import com.jh.adapters.DAUBannerAdapter;

public interface DAUBannerCoreListener {
    void onReceiveAdSuccess(DAUBannerAdapter adapter);

    void onReceiveAdFailed(DAUBannerAdapter adapter, String msg);

    void onClickAd(DAUBannerAdapter adapter);

    void onShowAd(DAUBannerAdapter adapter);

    void onCloseAd(DAUBannerAdapter adapter);
}
