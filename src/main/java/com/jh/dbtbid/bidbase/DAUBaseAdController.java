package com.jh.dbtbid.bidbase;

import android.view.ViewGroup;

/**
 * 竞价胜出后加载、展示广告的各平台控制器。
 */
public interface DAUBaseAdController {
    void loadAd(Bid bid);

    void showAd();

    void finishAd();

    void setAdListener(DAUBidAdListener bidAdListener);

    void setRootView(ViewGroup rootView);
}
