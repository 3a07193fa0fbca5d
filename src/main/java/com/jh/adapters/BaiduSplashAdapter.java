/*
 * Requests a Baidu splash ad that displays itself in the base class's rootView. startRequestAd
 * splits adIdVals into an app id and a placement id, initialises the shared SDK holder and
 * constructs SplashAd on the UI thread with mSplashLpCloseListener. No separate load call follows,
 * so every result arrives through that listener. A load reports both request success and show, and
 * dismissal reports close. onFinishClearCache destroys the SplashAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;

public class BaiduSplashAdapter extends DAUSplashAdapter {

	public static final int ADPLAT_ID = 112; // 平台id:112  百度
	private static String TAG = "112------Baidu Splash ";

	//开屏
	private SplashAd mSplashAd;

	public BaiduSplashAdapter(ViewGroup viewGroup, Context ctx,
			DAUSplashConfig Ads4SplashConfig,
			DAUAdPlatDistribConfig jhPlatConfig,
			DAUSplashCoreListener adPlatSplash) {
		super(viewGroup, ctx, Ads4SplashConfig, jhPlatConfig, adPlatSplash);
	}
	
	private void log(String msg){
		TAG = adPlatConfig.platId + "------Baidu Splash ";
		DAULogger.LogDByDebug(TAG + msg);
	}
	
	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache  ");
		if(mSplashLpCloseListener!=null){
			mSplashLpCloseListener = null;
		}
		if(mSplashAd!=null){
			mSplashAd.destroy();
		}
	}

	//控制广告超时
	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		this.finish();
	}
	
	//获取广告
	@Override
	public boolean startRequestAd() {
		log("广告开始");
		String appIdVal = adPlatConfig.adIdVals;
		// adIdVals is expected as "appid,pid". Fewer than two fields fail at once.
		String[] pkeys = appIdVal.split(",");
		if (pkeys.length < 2) {
			return false;
		}
		
		final String appid = pkeys[0];
		final String pid = pkeys[1];
		
		log("appid : " + appid);
		log("pid : " + pid);
		
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
			return false;
		}
		
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		
		//初始化
		BaiduManagerHolder.getInstance().init(ctx, appid);

		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSplashAd = new SplashAd(ctx, rootView , mSplashLpCloseListener, pid);
			}
		});
		// Returning true only means the request was started. Success or failure comes through the
		// listener.
		return true;
	}
	
	SplashLpCloseListener mSplashLpCloseListener = new SplashLpCloseListener() {
		@Override
		public void onADLoaded() {
			// Load and failure results that arrive after a timeout or while the activity is
			// finishing are ignored. Clicks and dismissals are always forwarded.
			if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
				return;
			}
			log(" 请求成功  ：");
			notifyRequestAdSuccess();
			// The splash shows itself as soon as it loads, so the show is reported together with
			// the success.
			notifyShowAd();
		}

		@Override
		public void onAdFailed(String paramString) {
			if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
				return;
			}
			String msg = " paramString : " + paramString;
			log(" 请求失败 msg : " + msg );
			notifyRequestAdFail(msg);
		}

		@Override
		public void onAdClick() {
			log(" onAdClick");
			notifyClickAd();
		}

		@Override
		public void onAdDismissed() {
			log(" onAdDismissed");
			notifyCloseAd();
		}

		@Override
		public void onAdPresent() {
			log(" onAdPresent  ：");
		}

		@Override
		public void onLpClosed() {
			log(" onLpClosed");
		}
	};
}
