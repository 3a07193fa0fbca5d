/*
 * Adapts an insert-video ad SDK to the DAUInterstitialAdapter contract. startRequestAd validates
 * the comma-separated ids, SDK readiness and the Activity, then posts loadAd to the UI thread.
 * mJmInsertVideoListener keeps the cached IInsertVideoAd, sets isLoad and forwards events,
 * dropping load results once isTimeOut is set. startShowAd shows the cached ad on the UI thread,
 * and onFinishClearCache destroys it there. Both flags are reset at the start of each request.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMADManager;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmInsertVideoListener;
import com.calbetor.sdk.common.proxy.IInsertVideoAd;
import com.calbetor.sdk.common.proxy.JMAD;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

/**
 * 插屏视频
 */
public class UniplayVideoIntersAdapter extends DAUInterstitialAdapter {
	private static String TAG = "706------Uniplay videoInterstitial ";;
	private Boolean isLoad = false;

	public static final int ADPLAT_ID = 706;
	/**
	 * Guards onDisplayAd so notifyShowAd fires at most once per request; reset by startRequestAd
	 * and onFinishClearCache.
	 */
	private Boolean isVideoStart = false;

	private IInsertVideoAd mIInsertVideoAd;
	private JMAD jmad;
	public UniplayVideoIntersAdapter(Context context, DAUInterstitialConfig adPlatConfig,
			DAUAdPlatDistribConfig adPlatDistribConfig,
									 DAUInterstitialCoreListener listener) {
		super(context, adPlatConfig, adPlatDistribConfig, listener);
		
	}
	
	@Override
	public boolean isLoaded() {
		return isLoad;
	}

	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache");
		// With no context, the flags and handles are left as they are, since the destroy has to be
		// posted through the Activity.
		if (ctx == null) {
			return;
		}
		isVideoStart = isLoad = false;

		if (mIInsertVideoAd != null) {
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Rechecked inside the runnable because the field may change between posting
					// and running on the UI thread.
					if(mIInsertVideoAd != null){
						mIInsertVideoAd.destroy();
						mIInsertVideoAd = null;
					}
				}
			});

		}
		if(jmad != null){
			jmad = null;
		}
		
	}
	
	@Override
	public void requestTimeOut() {
		log("requestTimeOut 请求超时");
		finish();
	}


	private void loadAd(String pid){
		// The slot is sized to the full screen as CommonUtil reports it.
		int width = CommonUtil.getScreenWidth(UserApp.curApp());
		int height = CommonUtil.getScreenHeight(UserApp.curApp());
		jmad = JMADManager.getInstance().create();
		JmAdSlot slot = new JmAdSlot.Builder()
				.setSlotId(pid) // 广告位id
				.setWidth(width)
				.setHeight(height)
				.build();

		jmad.loadInsertVideo(((Activity) ctx),slot,mJmInsertVideoListener);
	}

	JmInsertVideoListener mJmInsertVideoListener = new JmInsertVideoListener() {

		/**
		 * 广告请求成功
		 */
		@Override
		public void onAdReceive() {
			log(" onAdReceive");
		}

		/**
		 * 广告缓存
		 */
		@Override
		public void onVideoCached(IInsertVideoAd adCached) {
			// Once the request has timed out, a late cache result is ignored, so no success is
			// reported after the timeout.
			if (isTimeOut) {
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			if(adCached != null){
				mIInsertVideoAd = adCached;
			}
			isLoad = true;
			log("onVideoCached 请求成功");
			notifyRequestAdSuccess();
		}

		@Override
		public void onVideoComplete() {
			log("onVideoComplete 播放完成");
		}

		@Override
		public void onAdVideoStartPlay() {
			// The start of playback is reported from onDisplayAd, so this callback only logs.
			log("onAdVideoStartPlay 视频播放，不notify");
		}

		@Override
		public void onDisplayAd() {
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			// Repeated display callbacks after the first are dropped.
			if (isVideoStart){
				return;
			}
			isVideoStart = true;
			log("onDisplayAd 开始播放广告");
			notifyShowAd();
		}

		@Override
		public void onClickAd() {
			log("onClickAd 广告点击");
			notifyClickAd();
		}

		@Override
		public void onCloseAd() {
			log("onCloseAd 关闭广告");
			notifyCloseAd();
		}

		@Override
		public void onAdError(AdError error) {
			// Errors after a timeout are ignored, matching onVideoCached.
			if (isTimeOut) {
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			isLoad = false;
			log("请求失败  error code: " + error.getErrorCode() + " error msg:" + error.getErrorMsg()
					+ " error url" + error.getUrl());
			notifyRequestAdFail("code"+error.getErrorCode()+"msg:"+error.getErrorMsg());
		}
	};

	@Override
	public boolean startRequestAd() {
		log("startRequestAd 请求广告");

		isVideoStart = isLoad = false;
		// The ids come as "appid,pid": "123,456" gives appid "123" and pid "456", and fewer than
		// two fields fails the request without loading.
		final String[] initValues = adPlatConfig.adIdVals.split(",");
		if (initValues.length < 2) {
			return false;
		}
		final String appid = initValues[0];
		final String pid = initValues[1];
		log("appid : " + appid);
		log(" pid : " + pid);
		// init runs before the empty-id check, so an empty app id is still passed to init.
		UniplayAdsApp.getInstance().init( appid);
		if(!UniplayAdsApp.getInstance().isReadSdk()){
			log(" oaid或imei 获取失败！不请求广告");
			return false;
		}
		if (TextUtils.isEmpty(appid)
				|| TextUtils.isEmpty(pid)) {
			return false;
		}
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadAd(pid);
			}
		});
		// true means only that loadAd was posted; the outcome arrives through the listener.
		return true;
	}

	@Override
	public void startShowAd() {
		log("startShowAd 准备展示广告");

		// The ad is shown only if the Activity is still alive and an ad has been cached.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mIInsertVideoAd != null){
					mIInsertVideoAd.show((Activity) ctx);
				}
			}
		});
	}

	private void log(String msg){
		// TAG is static, so each call rewrites it for every instance, using this config's platId.
		TAG = adPlatConfig.platId+" ------Uniplay videoInterstitial ";
		DAULogger.LogDByDebug((TAG + msg));
	}
}
