/*
 * Process-wide singleton that starts the ad SDK at most once, guarded by the static isRead flag.
 * initAppPlatID acts only for platform ids 114 (the banner adapter's ADPLAT_ID), 705 and 706. It
 * takes the app id from the first comma part of adIdVals, tries init at once and again five
 * seconds later. init needs a device id, the IMEI or else the OAID; when both are empty it returns
 * with isRead still false, so a later call, such as the banner adapter's per-request call, tries
 * again.
 */
package com.jh.adapters;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.utils.DAULogger;
import com.calbetor.sdk.common.AdManager;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

public class UniplayAdsApp extends DAUAdsApp {

    /**
     * Stored on every initAppPlatID call, even after the SDK is ready; init relies on it, so
     * initAppPlatID must run before init can succeed.
     */
    private static Application mApplication;

    private static UniplayAdsApp instance = null;
    private static String TAG = "UniplayAdApp";
    /**
     * Static, so one successful init covers every adapter that consults isReadSdk.
     */
    private static Boolean isRead = false;

    public static UniplayAdsApp getInstance() {
        if (instance == null) {
            synchronized (UniplayAdsApp.class) {
                if (instance == null) {
                    instance = new UniplayAdsApp();
                }
            }
        }
        return instance;
    }

    public UniplayAdsApp() {
    }

    @Override
    public void initAppPlatID(Application application, DAUAdPlatDistribConfig config) {
        mApplication = application;
        if (isRead) {
            return;
        }

        int platId = config.platId;

        if (platId == UniplayBannerAdapter.ADPLAT_ID
                || platId == 706
                || platId == 705) {
            String splashIds = config.adIdVals;
            String[] splashArr = splashIds.split(",");
            String appid = splashArr[0];
            DAULogger.LogDByDebug(TAG + " initAppPlatID appid : " + appid);
            init(appid);
            // try again later in case no device id was available yet
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    init(appid);
                }
            }, 5000);
        }
    }

    public void init(String appid) {
        if (isRead) {
            return;
        }

        String deviceId = UserApp.getIMEI();
        String oaid = BaseActivityHelper.getOAID();
        if (deviceId.equals("")) {
            // An empty IMEI falls back to the OAID, and the OAID may itself be empty.
            deviceId = oaid;
        }

        DAULogger.LogDByDebug(TAG + " initApp oaid/imei : " + deviceId);
        DAULogger.LogDByDebug(TAG + " initApp appid : " + appid);

        if (TextUtils.isEmpty(deviceId)) {
            isRead = false;
            return;
        }

        // Set before the SDK calls, so any later init call returns at once.
        isRead = true;
        AdManager.getInstance().init(mApplication, appid, UserApp.isDebugVersion(), true);
        // deviceId may be the IMEI rather than the OAID, depending on which was found above.
        AdManager.setOaid(mApplication, deviceId);
    }

    public Boolean isReadSdk() {
        return isRead;
    }
}
