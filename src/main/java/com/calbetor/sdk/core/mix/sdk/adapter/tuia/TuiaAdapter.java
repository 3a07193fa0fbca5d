package com.calbetor.sdk.core.mix.sdk.adapter.tuia;

import android.app.Activity;
import android.view.ViewGroup;

import com.calbetor.sdk.common.AdManager;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformCallback;
import com.lechuan.midunovel.nativead.Ad;
import com.lechuan.midunovel.nativead.AdCallBack;

/**
 * 推啊开屏：推啊的互动广告加载成功后立即展示，其页面的展示与关闭即开屏的展示与关闭
 */
public final class TuiaAdapter extends PlatformAdapter {

    public Ad tuiaAd;

    public TuiaAdapter(final Activity activity, String slotId, ViewGroup container, final PlatformCallback callback, AdRecord adRecord) {
        try {
            startRecord(adRecord, "TUIA");
            tuiaAd = new Ad(AdManager.tuia_appkey, slotId);
            tuiaAd.init(activity, null, 2, new AdCallBack() {
                public void onFailedToReceiveAd() {
                    loadFailed();
                    callback.onAdFailed(ErrorUtils.getErrorInfo(25344), "TUIA");
                }

                public void onReceiveAd() {
                    recordShown();
                    callback.onAdLoaded("TUIA");
                    tuiaAd.show();
                }

                public void onActivityShow() {
                    callback.onAdShow("TUIA");
                }

                public void onActivityClose() {
                    callback.onAdClose();
                }

                public void onRewardShow() {
                    LogUtil.d("tuia splash onRewardShow");
                }

                public void onRewardClose() {
                    LogUtil.d("tuia splash onRewardClose");
                }

                public void onPrizeShow() {
                    LogUtil.d("tuia splash onPrizeShow");
                }

                public void onPrizeClose() {
                    LogUtil.d("tuia splash onPrizeClose");
                }
            });
            tuiaAd.loadAd(activity, true);
        } catch (Throwable e) {
            callback.onAdFailed(ErrorUtils.getErrorInfo(25344), "TUIA");
            e.printStackTrace();
        }
    }
}
