/*
 * Initialises the Mintegral SDK once through the MintegralManager singleton, from either a
 * distribution config or a bidding config. Both paths stop if the SDK is already initialised or
 * the API level is below 23. The distribution path acts only for plat ids 661 and 804 and needs
 * three comma-separated values; the bidding path needs two. Only appid and appkey reach initSDK.
 */
package com.jh.adapters;

import android.app.Application;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.utils.DAULogger;

public class MintegralApp extends DAUAdsApp {
    private static String TAG = " MTG app";
    @Override
    public void initAppPlatID(Application application, DAUAdPlatDistribConfig config) {
        if(MintegralManager.getInstance().isInit()){
            return;
        }
        // Any other plat id returns without initialising.
        if(config.platId==661||config.platId==804) {
            // MTG Video id.    appid,appkey,unitid,
            String appid_key_unitid[] = config.adIdVals.split(",");
            if (appid_key_unitid.length < 3) {
                return;
            }
            String appid = appid_key_unitid[0];
            String appkey = appid_key_unitid[1];
            String virtualCurrencyName = appid_key_unitid[2];
            DAULogger.LogDByDebug( TAG + " initApp appid : "+appid);
            // Checked after parsing here, but before parsing in initBidAppPlatID.
            if (android.os.Build.VERSION.SDK_INT < 23) {
                DAULogger.LogDByDebug( " MTG 6.0 以下不再请求广告 ");
                return;
            }
            MintegralManager.getInstance().initSDK(application,appid,appkey);
        }
    }

    @Override
    public void initBidAppPlatID(Application application, DAUBiddingConfig config) {
        if(MintegralManager.getInstance().isInit()){
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < 23) {
            DAULogger.LogDByDebug( " MTG 6.0 以下不再请求广告 ");
            return;
        }
        String appid_key_unitid[] = config.adIdVals.split(",");
        // "id,key" is enough here, though the same string would fail the three-value check in
        // initAppPlatID.
        if (appid_key_unitid.length < 2) {
            return;
        }
        String appid = appid_key_unitid[0];
        String appkey = appid_key_unitid[1];
        DAULogger.LogDByDebug( TAG + " initApp appid : "+appid);
        MintegralManager.getInstance().initSDK(application,appid,appkey);
    }
}
