/*
 * Requests a full-screen video ad and forwards each SDK event to a FullVideoAdListener. The public
 * ready flag tracks whether the ad can be shown. It turns true only when the video is cached, and
 * false again on error, completion or close, so callers can check it between those events. Only
 * the start of the request and a load failure are written to the report record; click, display and
 * shown entries are not recorded here.
 */
package com.calbetor.sdk.core.mix.sdk.ad.wrapper;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.FullVideoAdListener;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;

public final class FullVideoAdWrapper extends PlatformAdapter {
	
	/**
	 * Written only from the SDK callbacks; it is true from onVideoCached until an error,
	 * completion or close.
	 */
	public boolean ready = false;
	public AdService adLoader;// 广告加载器
	
	/**
	 * 构造函数
	 */
	public FullVideoAdWrapper(JmAdSlot adSlot, final FullVideoAdListener listener, AdRecord initInfo)
	{
		try {
			adLoader = SdkCore.getAdsManager(Utils.getContext());
			
			startRecord(initInfo,"");
			
			adLoader.loadFullVideo(adSlot, new AdService.FullVideoListener()
			{
				@Override
				public void onAdError(final AdError error)
				{
					// Cleared before loadFailed and the listener call, so a listener that checks
					// the flag sees false.
					ready = false;
					loadFailed();
					LogUtil.d("InsertFullVideoAd onAdError:" + error.getErrorMsg());
					listener.notifyError(error,"");
				}
				
				@Override
				public void onVideoCached()
				{
					ready = true;
					listener.notifyVideoReady("");
				}
				
				@Override
				public void onAdVideoStartPlay()
				{
					listener.notifyVideoStart();
				}
				
				@Override
				public void onVideoComplete()
				{
					ready = false;
					listener.notifyVideoComplete();
				}
				
				@Override
				public void onDisplayAd()
				{
					LogUtil.d("InsertFullVideoAd onDisplayAd");
	
					listener.notifyDisplay("");
	
				}
				
				@Override
				public void onClickAd()
				{
					LogUtil.d("InsertFullVideoAd onClickAd");
					listener.notifyClick("");
				}
				
				@Override
				public void onCloseAd()
				{
					ready = false;
					LogUtil.d("InsertFullVideoAd onCloseAd");
					listener.notifyClose();
				}

				@Override
				public void onVideoPrepared() {
					listener.notifyVideoPrepared();
				}
			});
		}
		catch (Throwable e) {
			// Any throw during setup, including one from getAdsManager, reaches the listener as
			// the fixed error code.
			listener.notifyError(ErrorUtils.getErrorInfo(24576), "");
			e.printStackTrace();
		}
	}
}
