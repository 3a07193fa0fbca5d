/*
 * Loads a splash ad into a JMView attached to the caller's container and forwards its events to a
 * PlatformCallback. Before loading, the slot's time is set to 5000 and any countTime below 3 is
 * raised to 5, which changes the slot object passed in. On load, the splash view replaces the
 * holder's children. Close clears the SdkCore context before notifying the callback.
 */
package com.calbetor.sdk.core.mix.sdk.ad.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.ads.splash.SplashAd2;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformCallback;

public final class SplashAdWrapper extends PlatformAdapter {
	
	private AdService adLoader;// 广告加载器
	
	public SplashAdWrapper(JmAdSlot adSlot, Activity activity, ViewGroup container,
                           final PlatformCallback callback, AdRecord initInfo)
	{
		try {
			
			adLoader = SdkCore.getAdsManager(activity);
			startRecord(initInfo,"");
			
			// jmView is inherited and is set here by attachView.
			jmView = attachView(activity,container);
			
			// 开屏时长与倒计时配置
			adSlot.time = 5000;
			// For example, a countTime of 2 becomes 5, while 3 or 8 stays as given.
			if(adSlot.countTime<3){
				adSlot.countTime = 5;
			}


			adLoader.loadSplash(adSlot, new AdService.SplashAdListener()
			{
			
				@Override
				public void onAdError(AdError error)
				{
					LogUtil.d("InnerSplashAd  onAdError" + error.getErrorMsg());
					loadFailed();
					callback.notifyError(error,"");
				}
				
				@Override
				public void onDisplayAd()
				{
					LogUtil.d("InnerSplashAd  onDisplayAd");

					recordViewPosition();
					callback.notifyDisplay("");
					
				}
				
				@Override
				public void onClickAd()
				{
					recordTouch();
					callback.notifyClick("");
				}
				
				@Override
				public void onCloseAd()
				{
					LogUtil.d("InnerSplashAd  onCloseAd");
					SdkCore.clearContext();
					callback.notifyClose();
				}
				@Override
				public void onAdLoad(SplashAd2 splashAd) {
					// Failures while placing the view are printed only, and no notification is
					// sent on load.
					try {
						LogUtil.d("InnerSplashAd  onSplashLoad");
						recordShown();
						jmView.removeAllViews();
						jmView.addView(splashAd.getSplashView());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Throwable e) {
			// Any throw during setup reaches the callback as the fixed error code.
			callback.notifyError(ErrorUtils.getErrorInfo(24576),"");
			e.printStackTrace();
		}
	}

}
