/*
 * Adapts a Baidu banner AdView to the DAUBannerAdapter base class. startRequestAd reads
 * "appid,pid" from adPlatConfig.adIdVals and initializes the SDK through BaiduManagerHolder. It
 * then builds an AdView on the UI thread and places it in rootView. mAdViewListener passes the
 * SDK's show, fail, close and click callbacks to the base class notify methods. isShowAd is shared
 * by startRequestAd and the listener, so only the first show after a request reports success.
 * onFinishClearCache tears the view down on the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;

import org.json.JSONObject;

public class BaiduBannerAdapter extends DAUBannerAdapter {

    //平台id
    public final static int ADPLAT_ID = 112;

    //banner广告
    private AdView mAdView;
    /**
     * Reset to false by each request and set true by the first onAdShow. Once true, it blocks
     * further success reports and makes onAdFailed a no-op.
     */
    private boolean isShowAd = false;
    /**
     * Static, so it is shared across instances; log() overwrites it with the calling instance's
     * platId before each message.
     */
    private static String TAG = ADPLAT_ID + "------Baidu Banner ";

    public BaiduBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig bannerConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
        super(viewGroup,context,bannerConfig,adPlatConfig,listener);
    }



    private void log(String msg){
        TAG = adPlatConfig.platId + "------Baidu Banner ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        // ctx must be an Activity, since it is cast for runOnUiThread.
        if(ctx != null) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        log("onFinishClearCache mAdView : " + mAdView);
                        if (mAdView != null) {
                            // The listener is detached before destroy so teardown does not route
                            // callbacks into the notify methods.
                            mAdView.setListener(null);
                            mAdView.destroy();
                            mAdView.setVisibility(View.GONE);
                        }
                        if (mAdViewListener != null) {
                            mAdViewListener = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        log("onFinishClearCache  e :" + e.getMessage());
                    }

                }
            });
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isShowAd = false;
        String adIdConfigStr = adPlatConfig.adIdVals;
        // "123,456" gives appid "123" and pid "456", and extra fields are ignored. "123," splits
        // to a single element because trailing empty strings are dropped, so it fails here. ",456"
        // passes this check but fails the isEmpty test below.
        String[] adIds = adIdConfigStr.split(",");
        log("ids : " + adIds);
        if (adIds.length < 2) {
            return false;
        }
        String appid = adIds[0];
        String pid = adIds[1];
        log( "appid : " + appid);
        log( "pid : " + pid);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // Returning true only means the view was scheduled for creation; the real outcome arrives
        // later through mAdViewListener.
        if(ctx != null && !((Activity) ctx).isFinishing()) {
            // The SDK is initialized with the app id before any AdView is created for the
            // placement id.
            BaiduManagerHolder.getInstance().init(ctx, appid);
            // 添加到视图容器中
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdView = new AdView(ctx, pid);
                    mAdView.setListener(mAdViewListener);
                    int wAdsBanner = BaseActivityHelper.getScreenWidth(ctx);
                    int hAdsBanner = BaseActivityHelper.getScreenHeight(ctx);

                    // The width is clamped to the shorter screen side, so landscape uses the
                    // height.
                    if (wAdsBanner >= hAdsBanner) {
                        wAdsBanner = hAdsBanner;
                    }
                    // The banner has a 20:3 aspect ratio. For example, 1080x1920 or 1920x1080 both
                    // give a width of 1080 and a height of 1080*3/20 = 162.
                    hAdsBanner = wAdsBanner * 3 / 20;

                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(wAdsBanner,
                            hAdsBanner);
                    adParams.addRule(RelativeLayout.ALIGN_BOTTOM, RelativeLayout.TRUE);
                    if (rootView != null) {
                        // Earlier content is cleared so the container holds only this banner.
                        rootView.removeAllViews();
                        rootView.addView(mAdView, adParams);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Banner广告回调
     */
    AdViewListener mAdViewListener = new AdViewListener() {

        @Override
        public void onAdSwitch() {
            log(" onAdSwitch");
        }

        @Override
        public void onAdShow(JSONObject info) {
            // Banner广告被展示
            log(" 展示广告");
            // Callbacks that arrive after the timeout flag is set, or while the activity is
            // finishing, are dropped.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // Later show events for the same request are ignored so the base class sees a single
            // success.
            if (isShowAd) {
                log( " 已返回过成功，自身轮转返回不再处理  ");
                return;
            }
            isShowAd = true;
            // Success is reported before the show, matching the order the base class receives for
            // a fresh request.
            notifyRequestAdSuccess(); // 通知sdk请求成功
            notifyShowAd(); // 通知sdk广告展示
        }

        @Override
        public void onAdReady(AdView adView) {
            log(" onAdReady  ");
        }

        @Override
        public void onAdFailed(String reason) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // After a show has been reported, a failure no longer changes the request's outcome.
            if (isShowAd) {
                return;
            }
            String mse = " reason : " + reason;
            log(" 请求失败 msg : " + mse);

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        log("onAdFailed mAdView : " + mAdView);
                        if (mAdView != null) {
                            mAdView.setListener(null);
                            mAdView.destroy();
                            mAdView.setVisibility(View.GONE);
                        }
                        if (rootView != null) {
                            rootView.removeView(mAdView);
                        }
                    } catch (Exception e) {
                        log("onAdFailed  e :" + e.getMessage());
                    }
                }
            });

            isShowAd = false;
            notifyRequestAdFail(mse);
        }

        @Override
        public void onAdClose(JSONObject info) {
            // 广告关闭时回调
            log(" onAdClose");
            // Clearing the flag on close lets the next onAdShow report success again.
            isShowAd = false;
            notifyCloseAd(); // 通知sdk关闭广告
        }

        @Override
        public void onAdClick(JSONObject info) {
            log(" 点击广告");
            notifyClickAd(); // 通知sdk广告点击
        }
    };

    /**
     * Lifecycle hooks are intentionally empty for this platform.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

}
