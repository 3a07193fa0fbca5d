/*
 * Entry point for a feed native ad: the constructor checks and stores the slot and listener, and
 * loadAd stamps the request time and requests config, after which FeedConfigCallback and
 * FeedAdCallback finish the load. A null slot or listener leaves isInit false and loadAd silent.
 */
package com.calbetor.sdk.core.mix.sdk;

import android.util.Log;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmFeedNativeListener;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.platform.request.AdRequestDispatcher;

public final class FeedNativeAdLoader {
    public JmAdSlot adSlot;
    public AdRecord report = new AdRecord();
    public JmFeedNativeListener feedListener;
    public boolean isInit;
    AdConfig adConfig;

    public FeedNativeAdLoader(JmAdSlot adSlot, JmFeedNativeListener mjNativeListener) {
        //检查参数
        boolean isValid = true;

        if (adSlot == null || mjNativeListener == null) {
            Log.e("calbetor_tag", "请重新检查您的参数");
            this.isInit = false;
            isValid = false;
        } else {
            this.isInit = true;
        }

        if (isValid) {
            this.adSlot = adSlot;
            // Writes adType 1 into the caller's own slot object, which then carries it into the
            // config request.
            this.adSlot.adType = 1;
            this.feedListener = mjNativeListener;
        }
    }

    /**
     * 请求配置，配置回来后由 FeedConfigCallback 加载 JM 信息流广告
     */
    public void loadAd() {
        if (isInit) {
            // Stamped here so the record carries the request time when FeedConfigCallback reports
            // it.
            report.requestTime = System.currentTimeMillis();
            AdRequestDispatcher.request(adSlot, new FeedConfigCallback(this));
        }
    }
}
