/*
 * Holds one process-wide manager that starts the Sigmob WindAds SDK at most once. Its public
 * isInit flag is also read by SigmobAdApp to skip repeat setup.
 */
package com.jh.adapters;

import android.app.Application;

import com.jh.utils.DAULogger;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

public class SigmobAdSdkManager {

    private static String TAG = "SigmobAdSdkManager";
    public boolean isInit = false;

    /**
     * Used with the double-checked lock in getInstance, so threads see a fully built instance.
     */
    private static volatile SigmobAdSdkManager instance;

    public static SigmobAdSdkManager getInstance(){

        if(null == instance){
            synchronized(SigmobAdSdkManager.class){
                if(null == instance){
                    instance = new SigmobAdSdkManager();
                }
            }
        }

        return instance;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    public void initSDK(Application application, String appId, String appKey){
        if (isInit){
            return;
        }
        // Set before the SDK starts, so any later call returns early even if startWithOptions
        // throws.
        isInit = true;
        log(" initSDK appId:"+appId);

        //初始化SDK
        WindAdOptions options = new WindAdOptions(appId, appKey,false);
        WindAds.sharedAds().startWithOptions(application,options);
    }

}
