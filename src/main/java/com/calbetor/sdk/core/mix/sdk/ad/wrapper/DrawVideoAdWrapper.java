/*
 * Loads a draw-style express video ad into a JMView created here and relays its lifecycle to a
 * DrawAdListener. The constructor stores the listener, starts the report record, builds the holder
 * and requests the ad. On load, the express view goes into the holder and the listener receives
 * the holder. Only after that is the view given drawVideoListener and rendered. drawVideoListener
 * is a field initialiser, so it runs before the constructor body and already exists when the load
 * callback uses it. Load failures reach the caller as a fixed error code and not as the SDK's own
 * error.
 */
package com.calbetor.sdk.core.mix.sdk.ad.wrapper;

import android.app.Activity;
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
import com.calbetor.sdk.core.inner.sdk.ads.draw.DrawAd;
import com.calbetor.sdk.core.inner.sdk.ads.draw.DrawVideoAdListener;
import com.calbetor.sdk.core.inner.sdk.ads.draw.DrawVideoExpressAdView;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.DrawAdListener;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;

public final class DrawVideoAdWrapper extends PlatformAdapter {
	
	/**
	 * Kept in a field so that drawVideoListener, which is created outside the constructor, can
	 * forward events; it is null-checked there.
	 */
	DrawAdListener listener;
	private AdService adLoader;
	JMView adContainer; //广告容器
	
	public DrawVideoAdWrapper(JmAdSlot adSlot, Activity context, final DrawAdListener listener, AdRecord adRecord)
	{
		try {
			this.listener = listener;
			
			startRecord(adRecord,"");

			adContainer = createView(context);
			
			adLoader = SdkCore.getAdsManager(Utils.getContext());
			adLoader.loadDrawAd(adSlot, new AdService.DrawAdListener()
			{
				@Override
				public void onAdLoad(DrawAd ad)
				{
					LogUtil.i("InnerDrawVideoAd loadDrawNativeAd");
					
					DrawVideoExpressAdView drawVideoAdView = ad.getExpressAdView();
					// When no express view is returned, nothing is recorded or sent, so the caller
					// gets neither a load nor an error notification.
					if (drawVideoAdView != null) {
						recordShown();
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
						params.gravity = Gravity.CENTER;
						
						adContainer.removeAllViews();
						// MATCH_PARENT with centre gravity makes the video fill the holder, and
						// clearing first keeps a single ad view in it.
						adContainer.addView(drawVideoAdView, params);
						
						listener.notifyLoaded(adContainer,"");
						// The listener is attached before render() is called, so render results
						// reach drawVideoListener.
						drawVideoAdView.setListener(drawVideoListener);//设置监听后再渲染
						ad.render();
					}
				}

				@Override
				public void onAdError(AdError error)
				{
					LogUtil.i("InnerDrawVideoAd onAdError msg:" + error.getErrorMsg());
					loadFailed();
					// The SDK's error is only logged; the caller receives the fixed code from
					// ErrorUtils.
					listener.notifyError(ErrorUtils.getErrorInfo(25344),"");
				}
			});
		} catch (Throwable e) {
			// 异常时通知错误
			listener.notifyError(ErrorUtils.getErrorInfo(24576),"");
			e.printStackTrace();
		}
	}

	/**
	 * Each callback logs and then forwards to the outer listener when it is set. Only click and
	 * display update the report record first, with recordTouch and recordViewPosition.
	 */
	DrawVideoAdListener drawVideoListener = new DrawVideoAdListener()
	{

		@Override
		public void onAdError(AdError error)
		{
			LogUtil.i("InnerDrawVideoAd onAdError: " + error.getErrorMsg());
			if (listener != null)
				listener.notifyDrawVideoError(error);
		}

		@Override
		public void onClickAd()
		{
			LogUtil.i("InnerDrawVideoAd onClickAd");
			recordTouch();
			if (listener != null)
				listener.notifyClick("");
		}

		@Override
		public void onDisplayAd()
		{
			LogUtil.i("InnerDrawVideoAd onDisplayAd");
			recordViewPosition();
			if (listener != null)
				listener.notifyDisplay("");
		}

		@Override
		public void onCloseAd()
		{
			LogUtil.i("InnerDrawVideoAd onCloseAd");
			if (listener != null)
				listener.notifyClick("");
		}

		@Override
		public void onVideoAdPaused()
		{
			LogUtil.i("InnerDrawVideoAd onVideoAdPaused");
			if (listener != null)
				listener.notifyDrawVideoPaused();
		}

		@Override
		public void onVideoAdComplete()
		{
			LogUtil.i("InnerDrawVideoAd onVideoAdComplete");
			if (listener != null)
				listener.notifyDrawVideoComplete();
		}

		@Override
		public void onVideoAdStartPlay()
		{
			LogUtil.i("InnerDrawVideoAd onVideoAdStartPlay");
			if (listener != null)
				listener.notifyDrawVideoStart();
		}
		
		@Override
		public void onProgressUpdate(long current, long duration) {
			LogUtil.i("InnerDrawVideoAd onProgressUpdate current:" + current + "  duration:" + duration);
			// Progress values are passed on unchanged, for example current 3000 with duration
			// 15000.
			if (listener != null)
				listener.notifyProgress(current, duration);
		}
		
		@Override
		public void onDrawRenderSuccess()
		{
			LogUtil.i("InnerDrawVideoAd renderSuccess");
			if (listener != null)
				listener.notifyDrawRenderSuccess();
		}

		@Override
		public void onDrawRenderFail(AdError error)
		{
			LogUtil.i("InnerDrawVideoAd renderFailed");
			// Render failures take the same notifyDrawVideoError path as playback errors.
			if (listener != null)
				listener.notifyDrawVideoError(error);
		}

	};
}
