/*
 * Loads an interstitial ad through the AdService and forwards its callbacks to an
 * InsertAdListener. The loaded InterstitialAd2 is stored in the public insertAd field, which stays
 * null until onAdLoad runs. That callback also writes the shown entry to the report record but
 * sends nothing to the listener. The listener's ready notification comes from onAdShown instead,
 * and a close is passed on as notifyDismissed.
 */
package com.calbetor.sdk.core.mix.sdk.ad.wrapper;

import android.app.Activity;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.ads.view.InterstitialAd2;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.InsertAdListener;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;

public final class InsertAdWrapper extends PlatformAdapter {
	
	public InterstitialAd2 insertAd;
	// 构造函数
	public InsertAdWrapper(final Activity activity, JmAdSlot adSlot, final InsertAdListener listener, AdRecord initInfo)
	{
		try {
			
			// The service is obtained with the given activity and not the application context.
			AdService loader = SdkCore.getAdsManager(activity);
			startRecord(initInfo,"");
			// 申请广告, 并且带有回调函数
			loader.loadInterstitial(adSlot, new AdService.InterstitialAdListener2()
			{

				@Override
				public void onAdShown() {
					LogUtil.d("InnerInsertAd  resourceReady");
					listener.notifyReady("");
				}
				
				@Override
				public void onAdLoad(InterstitialAd2 fullScreenVideoAd)
				{
					LogUtil.d("InnerInsertAd  onInterstitialAdShow");
					recordShown();
					insertAd = fullScreenVideoAd;
				}
				@Override
				public void onDisplayAd()
				{
					LogUtil.d("InnerInsertAd  onDisplayAd");
					listener.notifyDisplay("");
				}
				
				@Override
				public void onAdError(AdError error)
				{
					LogUtil.d("InnerInsertAd  onAdError" + error.getErrorMsg());
					// The failure is recorded before the SDK's own error is passed on.
					loadFailed();
					listener.notifyError(error,"");
				}
				
				@Override
				public void onClickAd()
				{
					LogUtil.d("InnerInsertAd  onClickAd");
					listener.notifyClick("");
				}

				@Override
				public void onCloseAd()
				{
					LogUtil.d("InnerInsertAd  onCloseAd");
					listener.notifyDismissed("");
				}
			});
		} catch (Throwable e) {
			// 异常时通知错误
			listener.notifyError(ErrorUtils.getErrorInfo(24576),"");
			e.printStackTrace();
		}
	}

}
