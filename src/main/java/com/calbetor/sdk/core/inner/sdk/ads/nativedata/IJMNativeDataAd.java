package com.calbetor.sdk.core.inner.sdk.ads.nativedata;

import com.calbetor.sdk.common.ads.biz.NativeAdEntity;

import java.util.List;

public interface IJMNativeDataAd {

    List<NativeAdEntity> getNativeDataAd();
}
