package com.jh.adapters;

import android.app.Application;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.utils.DAULogger;

/**
 * Starts the Sigmob SDK at app launch, only for platId 692 or 779, and only once.
 */
public class SigmobAdApp extends DAUAdsApp{
    private static final String TAG = "SigmobAdApp";
    @Override
    public void initAppPlatID(Application application, DAUAdPlatDistribConfig adPlat) {
        if (SigmobAdSdkManager.getInstance().isInit){
            return;
        }
        if (adPlat.platId == 692||adPlat.platId == 779){
            DAULogger.LogDByDebug("SigmobAdApp initApp platId : " + adPlat.platId);
            String[] idInfos = adPlat.adIdVals.split(",");
            // The first comma part holds "appId/appKey": "x/y,z" gives appId x and appKey y.
            // Without "/", the ids are "appId,appKey,pid" as the Sigmob adapters read them.
            String[] ids = idInfos[0].split("/");
            if (ids.length < 2) {
                ids = idInfos;
            }

            SigmobAdSdkManager.getInstance().initSDK(application,ids[0], ids[1]);
        }
    }
}
