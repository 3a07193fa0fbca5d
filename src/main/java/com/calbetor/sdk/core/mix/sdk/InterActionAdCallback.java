/*
 * Forwards the interaction ad library's callbacks to the host's JmInterActionListener while
 * filling in and reporting the owning InterActionAd's shared adStats. A failed load stamps
 * responseTime, sets status -1 and sends the record. A successful load only stamps responseTime. A
 * show sets showTime and status 1, and a close stamps closeTime and sends the record. The reward
 * and prize callbacks only log.
 */
package com.calbetor.sdk.core.mix.sdk;

import com.calbetor.sdk.common.ads.listener.JmInterActionListener;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.mix.net.report.AdReporter;
import com.lechuan.midunovel.nativead.AdCallBack;

final class InterActionAdCallback implements AdCallBack {
    final InterActionAd interActionAd;
    /**
     * May be null, so every forward checks it before calling.
     */
    final JmInterActionListener val$interActionListener;

    public final void onFailedToReceiveAd() {
        LogUtil.d("JmInterAction onFailedToReceiveAd");
        interActionAd.adStats.responseTime = System.currentTimeMillis();
        AdReporter.reportEvent(interActionAd.adSlot.slotId, 2, "TUIA");
        interActionAd.adStats.status = -1;
        // On failure the record is sent here with status -1. On success it is sent later, from
        // onActivityClose.
        AdReporter.reportRecord(interActionAd.adStats);
        if (this.val$interActionListener != null) {
            this.val$interActionListener.onError(ErrorUtils.getErrorInfo(25344));
        }
    }

    public final void onReceiveAd() {
        LogUtil.d("JmInterAction onReceiveAd");
        AdReporter.reportEvent(interActionAd.adSlot.slotId, 3, "TUIA");
        // This overwrites the responseTime that InterActionConfigCallback stamped. The record is
        // not sent yet.
        interActionAd.adStats.responseTime = System.currentTimeMillis();
        if (this.val$interActionListener != null) {
            this.val$interActionListener.onReceiveAd(this.interActionAd);
        }
    }

    InterActionAdCallback(InterActionAd interActionAd, JmInterActionListener jmInterActionListener) {
        this.interActionAd = interActionAd;
        this.val$interActionListener = jmInterActionListener;
    }

    public final void onActivityShow() {
        LogUtil.d("JmInterAction onActivityShow");
        interActionAd.adStats.showTime = System.currentTimeMillis();
        // Status 1 stays in adStats and goes out with the record sent by onActivityClose.
        interActionAd.adStats.status = 1;
        AdReporter.reportEvent(interActionAd.adSlot.slotId, 4, "TUIA");
        if (this.val$interActionListener != null) {
            this.val$interActionListener.onDisplay();
        }
    }

    public final void onActivityClose() {
        LogUtil.d("JmInterAction onActivityClose");
        interActionAd.adStats.closeTime = System.currentTimeMillis();
        AdReporter.reportRecord(interActionAd.adStats);
        if (this.val$interActionListener != null) {
            this.val$interActionListener.onClose();
        }
    }

    public final void onRewardShow() {
        LogUtil.d("JmInterAction onRewardShow");
    }

    public final void onRewardClose() {
        LogUtil.d("JmInterAction onRewardClose");
    }

    public final void onPrizeShow() {
        LogUtil.d("JmInterAction onPrizeShow");
    }

    public final void onPrizeClose() {
        LogUtil.d("JmInterAction onPrizeClose");
    }
}
