package com.jh.listenser;

import com.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

public interface DAUNativeListener {
    void onReceiveNativeAdFailed(String error);

    void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> adsInfos);
}
