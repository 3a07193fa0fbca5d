package com.jh.listenser;

import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

public interface DAUNativeCoreListener {
    void onReceiveNativeAdFailed(DAUNativeAdapter adapter, String msg);

    void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> adsInfos);

    void onClickNativeAd(DAUNativeAdapter adapter);

    void onShowNativeAd(DAUNativeAdapter adapter);
}
