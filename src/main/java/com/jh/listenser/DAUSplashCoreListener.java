package com.jh.listenser;

import com.jh.adapters.DAUSplashAdapter;

public interface DAUSplashCoreListener {
    void onReceiveAdFailed(DAUSplashAdapter adapter, String msg);

    void onReceiveAdSuccess(DAUSplashAdapter adapter);

    void onShowAd(DAUSplashAdapter adapter);

    void onClickAd(DAUSplashAdapter adapter);

    void onCloseAd(DAUSplashAdapter adapter);
}
