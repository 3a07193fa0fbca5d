/*
 * Parses a slot's ad JSON and stores the result on the owner's adSlot. It wraps only the first ad
 * entry, with the list-level ad type, into one NativeAdEntity, which is appended to the owner
 * before onAdLoad.
 */
package com.calbetor.sdk.core.inner.sdk.ads.nativedata;

import android.text.TextUtils;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.AdListEntity;
import com.calbetor.sdk.common.ads.biz.NativeAdEntity;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.sdk.util.parser.AdListParser;

public final class NativeDataAdRequest implements Runnable {
    final NativeDataAd nativeDataAd;
    final JmAdSlot slot;

    public NativeDataAdRequest(NativeDataAd nativeDataAd, JmAdSlot jmAdSlot) {
        this.nativeDataAd = nativeDataAd;
        this.slot = jmAdSlot;
    }

    @Override
    public void run() {
        String json;
        try {
            // A non-empty jsonString wins. Otherwise dataJson is serialized; a config without it
            // is a parse failure.
            if (!TextUtils.isEmpty(this.slot.jsonString)) {
                json = this.slot.jsonString;
            } else {
                json = this.slot.dataJson.toString();
            }
            AdListEntity adListEntity = AdListParser.parse(json);
            this.nativeDataAd.adSlot.setAdListEntity(adListEntity);
            // An empty entry list makes get(0) throw, which lands in the catch and reports error
            // info 25600; entries after the first are ignored.
            NativeAdEntity nativeAdEntity = new NativeAdEntity(adListEntity.getAd_type(), adListEntity.getAdEntityList().get(0));
            this.nativeDataAd.nativeDataAds.add(nativeAdEntity);
            if (this.nativeDataAd.nativeDataListener != null) {
                this.nativeDataAd.nativeDataListener.onAdLoad(this.nativeDataAd);
            } else {
                LogUtil.d("native ad listener no");
            }
        } catch (Exception e) {
            // Every failure caught here ends with the same error info, whether it comes from a
            // missing dataJson, a null owner adSlot or an empty entry list.
            LogUtil.e(e.toString());
            this.nativeDataAd.nativeDataListener.onAdError(ErrorUtils.getErrorInfo(25600));
        }
    }
}
