package com.calbetor.sdk.core.inner.sdk.ads.nativead;

import android.text.TextUtils;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.ads.biz.AdListEntity;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.util.parser.AdListParser;

/**
 * 解析原生模板广告的数据，每条广告建一个 NativeExpressAdView
 */
public class NativeAdRequest {

    public JmAdSlot adSlot;
    public AdService.NativeAdListener listener;

    public void loadAd(JmAdSlot slot) {
        InnerNativeAd nativeAd = new InnerNativeAd();
        try {
            String json = !TextUtils.isEmpty(slot.jsonString) ? slot.jsonString : slot.dataJson.toString();
            AdListEntity adListEntity = AdListParser.parse(json);
            slot.setAdListEntity(adListEntity);
            for (AdEntity entity : adListEntity.getAdEntityList()) {
                nativeAd.getAdList().add(new NativeAdItem(entity, new NativeExpressAdView(SdkCore.getContext(), entity)));
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            if (listener != null) {
                listener.onAdError(ErrorUtils.getErrorInfo(25600));
            }
            return;
        }
        if (nativeAd.getAdList().isEmpty()) {
            if (listener != null) {
                listener.onAdError(ErrorUtils.getErrorInfo(25344));
            }
            return;
        }
        if (listener != null) {
            listener.onAdLoad(nativeAd);
        }
    }
}
