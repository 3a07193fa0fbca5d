package com.calbetor.sdk.core.inner.sdk.ads.draw;

import android.text.TextUtils;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.util.parser.AdListParser;

/**
 * 从插槽的广告数据构建 Draw 视频广告
 */
public final class DrawAdRequest {

    public JmAdSlot adSlot;
    public AdService.DrawAdListener listener;

    public void loadAd(JmAdSlot slot) {
        try {
            String json = !TextUtils.isEmpty(slot.jsonString) ? slot.jsonString : slot.dataJson.toString();
            slot.setAdListEntity(AdListParser.parse(json));
            AdEntity adEntity = (AdEntity) slot.getAdEntity().getAdEntityList().get(0);
            listener.onAdLoad(new DrawAd(new DrawVideoExpressAdView(SdkCore.getContext(), adEntity)));
        } catch (Exception e) {
            LogUtil.e(e.toString());
            listener.onAdError(ErrorUtils.getErrorInfo(25600));
        }
    }
}
