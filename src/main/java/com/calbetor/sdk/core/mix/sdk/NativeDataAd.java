package com.calbetor.sdk.core.mix.sdk;

import android.util.Log;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmNativeDataListener;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.platform.request.AdRequestDispatcher;

/**
 * 自渲染数据广告：请求配置后由 JM 加载，第一条数据经 JmNativeDataListener 交给调用方
 */
public final class NativeDataAd {
    public JmAdSlot adSlot;
    public JmNativeDataListener listener;
    public AdRecord adStats = new AdRecord();
    public boolean isInit;
    AdConfig response;

    public NativeDataAd(JmAdSlot adSlot, JmNativeDataListener listener) {
        if (adSlot == null || listener == null) {
            Log.e("calbetor_tag", "请重新检查您的参数");
            return;
        }
        this.isInit = true;
        this.adSlot = adSlot;
        this.listener = listener;
    }

    public void loadAd() {
        if (isInit) {
            adStats.requestTime = System.currentTimeMillis();
            AdRequestDispatcher.request(adSlot, new NativeDataConfigCallback(this));
        }
    }
}
