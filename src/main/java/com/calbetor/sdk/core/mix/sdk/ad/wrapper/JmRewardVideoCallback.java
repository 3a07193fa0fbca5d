/*
 * Receives reward video events from the AdService and drives the shared state of a
 * JmRewardVideoAdapter: its ready flag, its report record and its listener. ready becomes true
 * only in onRewardVideoCached, which also records the shown entry. It is cleared on click, bar
 * click, display and close. The adapter's listener is used without a null check, so it has to be
 * set before events arrive.
 */
package com.calbetor.sdk.core.mix.sdk.ad.wrapper;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;

public final class JmRewardVideoCallback implements AdService.RewardVideoListener2 {
	final JmRewardVideoAdapter adapter;
	
	public JmRewardVideoCallback(JmRewardVideoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onRewardVerify() {
		LogUtil.i("InnerRewardVideoAd onRewardVerify");
		// 通知奖励验证
		adapter.listener.notifyRewardVerify("");
	}
	
	@Override
	public void onAdError(AdError error) {
		LogUtil.i("InnerRewardVideoAd onAdError  " + error.getErrorMsg());
		adapter.loadFailed();
		adapter.listener.notifyError(error,"");
	}
	
	@Override
	public void onAdVideoBarClick() {
		LogUtil.i("InnerRewardVideoAd onClickAd");
		// Bar clicks reach the listener as ordinary clicks.
		adapter.ready = false;
		adapter.listener.notifyClick("");
	}
	
	@Override
	public void onClickAd() {
		LogUtil.i("InnerRewardVideoAd onClickAd");
		adapter.ready = false;
		adapter.listener.notifyClick("");
	}
	
	@Override
	public void onCloseAd() {
		LogUtil.i("InnerRewardVideoAd onCloseAd");
		adapter.ready = false;
		adapter.listener.notifyClose();
	}
	
	@Override
	public void onDisplayAd() {
		LogUtil.i("InnerRewardVideoAd onDisplayAd");
		adapter.ready = false;
		adapter.listener.notifyDisplay("");
	}
	
	@Override
	public void onRewardVideoAdLoad() {
		LogUtil.i("InnerRewardVideoAd onRewardVideoAdLoad");
		adapter.listener.notifyVideoLoaded("");
	}
	
	@Override
	public void onRewardVideoCached() {
		LogUtil.i("InnerRewardVideoAd onRewardVideoCached");
		adapter.ready = true;
		adapter.recordShown();
		adapter.listener.notifyVideoCached("");
	}
	
	@Override
	public void onVideoComplete() {
		LogUtil.i("InnerRewardVideoAd onVideoComplete");
		adapter.listener.notifyVideoComplete();
	}
}
