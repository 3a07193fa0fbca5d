/*
 * Initialises the shared Baidu SDK holder at application start, only for platform id 112, with the
 * first comma field of adIdVals as the app id.
 */
package com.jh.adapters;

import android.app.Application;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.utils.DAULogger;

public class BaiduSdkApp  extends DAUAdsApp {

	private static String TAG  = "BaiduSdkApp";

	@Override
	public void initAppPlatID(Application application, DAUAdPlatDistribConfig platConfig) {
		if(platConfig.platId==112){
			String appId = platConfig.adIdVals.split(",")[0];
			DAULogger.LogDByDebug(TAG+" initApp appid : " + appId);
			BaiduManagerHolder.getInstance().init(application, appId);
		}
	}

}
