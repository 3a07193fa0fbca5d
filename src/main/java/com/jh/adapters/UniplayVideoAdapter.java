/*
 * Adapts a rewarded-video ad SDK to the DAUVideoAdapter contract. startRequestAd parses the app
 * and slot ids, checks SDK readiness and the Activity, then posts loadAd to the UI thread. Results
 * come back through mJmRewardVideoListener, which sets isLoad, keeps the cached IRewardAd and
 * forwards each event to the notify methods. startShowAd plays that cached ad, and
 * onFinishClearCache or a new request resets the shared flags. ctx must be an Activity, because
 * each path that uses it casts it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMADManager;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmRewardVideoListener;
import com.calbetor.sdk.common.proxy.IRewardAd;
import com.calbetor.sdk.common.proxy.JMAD;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

/**
 * 视频
 */
public class UniplayVideoAdapter extends DAUVideoAdapter {
	private static String TAG = "114------Uniplay Video ";

	private IRewardAd mIRewardAd;
	/**
	 * Orientation code passed to the slot; startRequestAd sets it to 1 or 2 before each load.
	 */
	private int landMode = 1;
	private Boolean isLoad = false;
	/**
	 * Set on the first onDisplayAd so notifyVideoStarted fires once per request; startRequestAd
	 * and onFinishClearCache reset it.
	 */
	private Boolean isVideoStart = false;


	private JMAD jmad;
	public static final int ADPLAT_ID = 114;
	public UniplayVideoAdapter(Context context, DAUVideoConfig adPlatConfig,
			DAUAdPlatDistribConfig adPlatDistribConfig,
							   DAUVideoCoreListener listener) {
		super(context, adPlatConfig, adPlatDistribConfig, listener);
	}

	@Override
	public boolean isLoaded() {
		return isLoad;
	}

	/**
	 * Drops the ad and the JMAD handle and clears both flags. A later request then starts with no
	 * cached ad, and its load still reports through the listener.
	 */
	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache");
		isVideoStart = isLoad = false;
		if(mIRewardAd != null){
			mIRewardAd = null;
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


	/**
	 * Creates a fresh JMAD for each load, replacing any earlier handle, and must run on the UI
	 * thread, as startRequestAd arranges.
	 */
	private void loadAd(String pid){
		jmad = JMADManager.getInstance().create();
		JmAdSlot slot = new JmAdSlot.Builder()
				.setSlotId(pid) // 广告位id
				.setOrientation(landMode)//设置是横屏还是竖屏
				.build();

		jmad.loadRewardVideo(((Activity) ctx),slot,mJmRewardVideoListener);
	}

	JmRewardVideoListener mJmRewardVideoListener = new JmRewardVideoListener() {

		/**
		 * 广告加载
		 */
		@Override
		public void onRewardVideoAdLoad() {
			log("onRewardVideoAdLoad 广告加载");
		}

		/**
		 * 广告缓存
		 * @param adCached
		 */
		@Override
		public void onRewardVideoCached(IRewardAd adCached) {
			// A cached ad that arrives after the Activity is finishing is dropped, so isLoad stays
			// false.
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			isLoad = true;
			if(adCached != null){
				log("onRewardVideoCached 广告请求成功");
				mIRewardAd = adCached;
				notifyRequestAdSuccess();
			}
		}

		/**
		 * 发放奖励
		 */
		@Override
		public void onReward() {
			log("onReward 通知发放奖励");
			notifyVideoRewarded("");
		}

		@Override
		public void onAdError(AdError error) {
			isLoad = false;
			log("请求失败  error code: " + error.getErrorCode() + " error msg:" + error.getErrorMsg()
					+ " error url" + error.getUrl());
			notifyRequestAdFail("code"+error.getErrorCode()+"msg:"+error.getErrorMsg());
		}

		@Override
		public void onVideoComplete() {
			log("onVideoComplete 播放完成");
			notifyVideoCompleted();
		}

		@Override
		public void onDisplayAd() {
			if(isVideoStart){
				log("已触发不再重复触发: 视频播放");
				return;
			}
			isVideoStart= true;
			log("onDisplayAd 开始播放视频");
			notifyVideoStarted();
		}

		@Override
		public void onClickAd() {
			log("onClickAd 点击广告");
			notifyClickAd();
		}

		@Override
		public void onCloseAd() {
			log("onCloseAd 关闭广告");
			notifyCloseVideoAd();
		}
	};
	
	
	@Override
	public boolean startRequestAd() {
		log("startRequestAd 请求广告");

		// adIdVals holds "appid,pid": "123,456" gives appid "123" and pid "456". Both "123" and
		// "123," split to one element, since split drops trailing empty strings, so the request
		// fails.
		final String[] initValues = adPlatConfig.adIdVals.split(",");

		// The flags are cleared before any early return, so a failed request also reports not
		// loaded.
		isVideoStart = isLoad = false;
		if (initValues.length < 2) {
			return false;
		}

		final String appid = initValues[0];
		final String pid = initValues[1];
		log("appid : " + appid);
		log(" pid : " + pid);
		// The SDK is initialised with the app id before its readiness is checked, and no load is
		// made if it is not ready.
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

		int w = CommonUtil.getScreenHeight(UserApp.curApp());
		int h = CommonUtil.getScreenWidth(UserApp.curApp());
		// landMode is 1 when getScreenHeight returns more than getScreenWidth, e.g. 1920 against
		// 1080; otherwise it is 2.
		if (w > h) {
			landMode = 1;
		} else {
			landMode = 2;
		}
		
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadAd(pid);
			}
		});
		// true only means the load was posted; success or failure arrives later through the
		// listener.
		return true;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void startShowAd() {
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		log("startShowAd 开始展示广告");
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With no cached ad the show does nothing.
				if(mIRewardAd != null){
					mIRewardAd.showAd((Activity) ctx);
				}
			}
		});
	}
	
	private void log(String msg){
		// TAG is static, so each call rewrites it for every instance, using this config's platId.
		TAG = adPlatConfig.platId+" ------Uniplay Video ";
		DAULogger.LogDByDebug((TAG + msg));
	}

}
