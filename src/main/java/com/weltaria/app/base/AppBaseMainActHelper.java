/*
 * Helper an activity hands its lifecycle calls to. onCreate adds the activity to the stack,
 * updates the launch counters in preferences and restores saved app info after recreation. It then
 * builds the controls and starts ads, feed ads and payment, in that order. onResume runs
 * onStartRun only until bStarted is set, onStop saves app info and onDestroy removes the activity
 * from the stack. getResources pins the font scale to 1 so layouts ignore the phone's font-size
 * setting.
 */
package com.weltaria.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.app.WeltariaProxy;
import com.weltaria.app.util.ActivityStack;
import com.weltaria.app.util.AppSP;
import com.weltaria.app.util.AppUtil;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;

public class AppBaseMainActHelper {
    Activity mActivity;
    protected BaseActivityHelper baseHelper = null;
    protected boolean bStarted = false;

    public AppBaseMainActHelper(Activity context) {
        mActivity = context;
    }

    public void finishAct() {
        mActivity.finish();
    }

    public BaseActivityHelper getBaseHelper() {
        return baseHelper;
    }

    /**
     * 返回字体缩放固定为默认值的Resources，不随手机字体设置变化
     */
    public Resources getResources() {
        Resources res = mActivity.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (null != res && config.fontScale != 1) {//非默认值
            // The activity's own metrics also get scaledDensity = density, so sp scales like dp;
            // e.g. a density of 3.0 gives a scaledDensity of 3.0 at any user font size.
            config.fontScale = 1;
            Context newContext = mActivity.createConfigurationContext(config);
            res = newContext.getResources();
            dm.scaledDensity = dm.density * config.fontScale;
        }
        return res;
    }

    public void initBaseActivityHelper() {
        baseHelper = new BaseActivityHelper();
        baseHelper.init(mActivity);
    }

    protected void initControls() {
        // The content view is set before BaseActivityHelper is created, so the helper's init can
        // see the activity's views; subclasses override setContentView.
        setContentView();
        initBaseActivityHelper();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityStack.getInstance().addActivity(mActivity);

        {
            //启动次数
            int appOpenAmount = AppSP.getSPInt(mActivity, "app_launch_count", 0) + 1;
            AppSP.setSPInt(mActivity, "app_launch_count", appOpenAmount);
            int yyyymmdd = AppUtil.getDateYYYYMMDD();
            AppSP.setSPInt(mActivity, "app_launch_yyyymmdd " , yyyymmdd);
            // The per-day counter uses a key carrying the date, so each new day starts again at 1;
            // the third launch on one day stores 3 under that day's key.
            int appOpenNowAmount = AppSP.getSPInt(mActivity, "app_launch_count_ " + yyyymmdd, 0) + 1;
            AppSP.setSPInt(mActivity, "app_launch_count_ " + yyyymmdd, appOpenNowAmount);
        }
        // A non-null bundle means the activity is being recreated, so saved app info is loaded
        // again before the controls are built.
        if (savedInstanceState != null) {
            UserAppHelper.getInstance().restoreAppInfo();
        }

        initControls();
        //初始化
        AdsManagerTemplate.getInstance().initAds(mActivity);
        AdsManagerTemplate.getInstance().startRquestAds(mActivity);
        //初始化信息流广告
        WeltariaProxy.initFeed(mActivity);
        //初始化支付
        PayManagerTemplate.getInstance().init(mActivity);

    }

    public void onDestroy() {
        ActivityStack.getInstance().finishActivity(mActivity);
    }

    protected void onPause() {
        BaseActivityHelper.onPause(mActivity);
    }

    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        UserAppHelper.getInstance().restoreAppInfo();
    }

    protected void onResume() {
        UserAppHelper.getInstance().onResume(mActivity);
        BaseActivityHelper.onResume(mActivity);
        // onResume repeats, but bStarted makes onStartRun run only until the flag is set.
        if (!bStarted) {
            onStartRun();
        }

    }

    public void onStartRun() {
        bStarted = true;
    }

    protected void onStop() {
        UserAppHelper.getInstance().saveAppInfo();
    }

    protected void setContentView() {
    }
}
