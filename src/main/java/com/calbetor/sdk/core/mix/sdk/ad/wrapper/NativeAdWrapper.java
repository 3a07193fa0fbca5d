/*
 * Loads a native express ad, places the first item's view in a JMView built from the application
 * context, and relays events to a FeedAdListener. The constructor records the start and requests
 * the ad. When the list is not empty, the load callback records the shown entry, keeps the
 * InnerNativeAd, adds the view to the holder, attaches nativeListener and hands the holder to the
 * listener. The listener field and the holder are shared between that load callback and the later
 * render, click and close events in nativeListener.
 */
package com.calbetor.sdk.core.mix.sdk.ad.wrapper;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMView;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.ads.nativead.InnerNativeAd;
import com.calbetor.sdk.core.inner.sdk.ads.nativead.NativeAdItem;
import com.calbetor.sdk.core.inner.sdk.ads.nativead.NativeAdListenerInner;
import com.calbetor.sdk.core.inner.sdk.ads.nativead.NativeExpressAdView;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.FeedAdListener;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;

import java.util.List;

public final class NativeAdWrapper extends PlatformAdapter {
	
	/**
	 * Also read by nativeListener; the constructor sets it before anything else.
	 */
	FeedAdListener listener;// 广告事件监听器
	public InnerNativeAd nativeAd; // 原生广告实体
	private AdService adLoader;// 广告加载器
	JMView adContainer; //广告容器
	
	public NativeAdWrapper(final JmAdSlot adSlot, FeedAdListener listener, AdRecord initInfo)
	{
		try {
			this.listener = listener;
			startRecord(initInfo,"");

			adContainer = createView(Utils.getContext());
			
			adLoader = SdkCore.getAdsManager(Utils.getContext());
			// 配置为原生广告
			adLoader.loadNativeAd(adSlot, new AdService.NativeAdListener()
			{
				@Override
				public void onAdLoad(final InnerNativeAd nativeAd)
				{
					LogUtil.d("InnerNativeAd : loadNativeAd");
					List<NativeAdItem> ad = nativeAd.getAdList();
					// A null or empty list ends the load with no record and no notification. When
					// several items arrive, only index 0 is used.
					if (ad != null && ad.size() > 0) {
						recordShown();
						NativeAdWrapper.this.nativeAd = nativeAd;
						NativeAdItem data = ad.get(0);
						
						NativeExpressAdView adView = data.expressAdView;
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
						params.gravity = Gravity.CENTER;
						
						adContainer.removeAllViews();
						// Clearing first keeps at most one ad view in the holder.
						adContainer.addView(adView, params);
					
						
						// Attached before notifyLoaded, so the render callbacks are in place by
						// the time the caller receives the holder.
						data.expressAdView.setListener(nativeListener);//设置渲染回调监听
						
						listener.notifyLoaded(adContainer,"");
					}

				}
				
				@Override
				public void onAdError(AdError error)
				{
					LogUtil.d("InnerNativeAd : onAdError");
					loadFailed();
					listener.notifyError(error,"");
				}
			});
		} catch (Throwable e) {
			// 异常时通知错误
			listener.notifyError(ErrorUtils.getErrorInfo(24576),"");
			e.printStackTrace();
		}
	}
	
	NativeAdListenerInner nativeListener = new NativeAdListenerInner()
	{
		@Override
		public void onAdError(AdError error)
		{
			LogUtil.d("InnerNativeAd  onAdError" + error.getErrorMsg());
			if (listener != null) {
				listener.notifyError(error,"");
			}
		}
		
		@Override
		public void onClickAd()
		{
			LogUtil.d("InnerNativeAd  onClickAd");
			recordTouch();
			if (listener != null) {
				listener.notifyClick("");
			}
		}
		
		@Override
		public void onDisplayAd()
		{
			LogUtil.d("InnerNativeAd  onDisplayAd");
			recordViewPosition();
			if (listener != null) {
				listener.notifyDisplay("");
			}
		}
		
		@Override
		public void onCloseAd()
		{
			LogUtil.d("InnerNativeAd  onCloseAd");
			// The holder is emptied so the ad disappears before the listener hears of the close.
			if (adContainer != null) {
				adContainer.removeAllViews();
			}
			if (listener != null) {
				listener.notifyClose();
			}
		
		}

		@Override
		public void onRenderSuccess() {
			LogUtil.d("InnerNativeAd  onRenderSuccess");
			// Render results pass the holder along so the caller can decide whether to show it.
			listener.notifyRenderSuccess(adContainer,"");
		}

		@Override
		public void onRenderFail() {
			LogUtil.d("InnerNativeAd  onRenderFail");
			listener.notifyRenderFail(adContainer);
		}
		
	};
}
