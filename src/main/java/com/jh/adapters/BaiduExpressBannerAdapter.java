/*
 * Requests one Baidu feed ad and shows it as a banner strip at the bottom of the host view.
 * startRequestAd reads the app and placement ids from the platform config and runs the SDK init.
 * Then, on the UI thread, it builds a BaiduNativeManager and calls loadAd, whose results arrive in
 * mNativeLoadListener. For a loaded ad, initBannerView wraps the first response in a
 * FeedNativeView, adds it to rootView, reports success and show together, then records the
 * impression and wires the click callbacks. Each load callback that reports a result first checks
 * the inherited timeout flag and that the activity is still alive, so late answers are dropped.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.baidu.mobads.component.StyleParams;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

import java.util.List;

public class BaiduExpressBannerAdapter extends DAUBannerAdapter {

    /**
     * Created per request on the UI thread in startRequestAd and dropped in onFinishClearCache;
     * loadAd relies on it already being set.
     */
    private BaiduNativeManager mBaiduNativeManager;
    // 1347平台标识
    public final static int ADPLAT_ID = 1347;
    // 调试日志TAG
    private static String TAG = ADPLAT_ID + "------Baidu Express Banner ";

    public BaiduExpressBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig bannerConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener adsListener) {
        super(viewGroup, context, bannerConfig, adPlatConfig, adsListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals holds "appid,pid"; for example "A,B" gives appid A and pid B. "A" or "A," gives
        // fewer than two parts, because split drops trailing empty strings, and the request is
        // refused by returning false.
        String[] sArray = adPlatConfig.adIdVals.split(",");
        if (sArray.length < 2) {
            return false;
        }
        String appid = sArray[0];
        final String pid = sArray[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // ctx is cast to Activity here and in the callbacks, so the adapter expects an Activity
        // context; a finishing activity gets no request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        //初始化
        BaiduManagerHolder.getInstance().init(ctx, appid);
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBaiduNativeManager = new BaiduNativeManager(ctx, pid);
                loadAd();

            }
        });
        return true;
    }

    // 加载广告
    private void loadAd() {
        // Default request parameters, with no extra targeting.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        mBaiduNativeManager.loadFeedAd(requestParameters, mNativeLoadListener);

    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    /**
     * 生命周期回调，释放广告对象，避免资源泄漏
     */
    @Override
    public void onFinishClearCache() {
        if (mNativeLoadListener != null) {
            mNativeLoadListener = null;
        }
        if (mBaiduNativeManager != null) {
            mBaiduNativeManager = null;
        }
    }


    /**
     * Receives the asynchronous load outcome; every path except onLpClosed and
     * onVideoDownloadSuccess returns silently once the request has timed out or the activity is
     * gone.
     */
    BaiduNativeManager.NativeLoadListener mNativeLoadListener = new BaiduNativeManager.NativeLoadListener() {
        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Only the first response is used; a null or empty list, or a null first item, is
            // reported as a failure.
            if (null != list && !list.isEmpty() && list.get(0) != null) {
                log("onNativeAdLoaded");
                final NativeResponse adRes = list.get(0);
                initBannerView(adRes);

            } else {
                log("广告数据为空");
                notifyRequestAdFail("广告数据为空");
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {

            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String str = "nativeErrorCode:  " + nativeErrorCode;
            log(str);
            notifyRequestAdFail(str);
        }

        @Override
        public void onLpClosed() {
            log(" onAdClose");

            // Fires when the ad's landing page closes and is not gated on the timeout flag.
            notifyCloseAd();

        }


        @Override
        public void onVideoDownloadFailed() {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onVideoDownloadFailed:  ");
            notifyRequestAdFail("onVideoDownloadFailed:  ");
        }

        @Override
        public void onVideoDownloadSuccess() {
            log("==onVideoDownloadSuccess==");
        }

        @Override
        public void onLoadFail(String s1, String s2) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String str = "err s1" + s1 + "  s2" + s2;
            log(str);

            notifyRequestAdFail(str);
        }
    };

    private void initBannerView(final NativeResponse adItem) {
        // The banner spans the app's full screen width and is 50 dp tall, converted to pixels by
        // dip2px.
        int ctnW = CommonUtil.getScreenWidth(UserApp.curApp());
        FeedNativeView feedNativeView = new FeedNativeView(ctx);
        if (feedNativeView.getParent() != null) {
            ((ViewGroup) feedNativeView.getParent())
                    .removeView(feedNativeView);
        }
        // The cast expects the SDK to have delivered an XAdNativeResponse, which is the type
        // setAdData takes.
        feedNativeView.setAdData((XAdNativeResponse) adItem);
        StyleParams styleParams = new StyleParams.Builder().build();
        feedNativeView.changeViewLayoutParams(styleParams);
        // Success and show are reported only when there is a root view to hold the banner; without
        // one neither is sent, though the impression and listeners below are still set up.
        if (rootView != null) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ctnW, CommonUtil.dip2px(UserApp.curApp(), 50));
            // Pins the banner to the bottom edge of the relative layout root.
            param.addRule(RelativeLayout.ALIGN_BOTTOM,
                    RelativeLayout.TRUE);
            feedNativeView.setBackgroundColor(Color.WHITE);
            rootView.addView(feedNativeView, param);
            notifyRequestAdSuccess();
            notifyShowAd();

        }

        // The impression is recorded right after attaching, not on the SDK's exposure callback,
        // which here only logs.
        adItem.recordImpression(feedNativeView);

        feedNativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adItem.handleClick(v);
            }
        });

        // Both the direct click and the union click callbacks count as an ad click.
        adItem.registerViewForInteraction(feedNativeView, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                log(" onAdClick");
                notifyClickAd();
            }

            @Override
            public void onAdUnionClick() {
                log(" onAdClick");
                notifyClickAd();
            }

            @Override
            public void onADExposed() {
                log(" onADExposed");

            }

            @Override
            public void onADExposureFailed(int arg0) {
                log(" onADExposureFailed");

            }

            @Override
            public void onADStatusChanged() {
                log(" ==onADStatusChanged==");

            }
        });
    }

    /************************* log日志 *********************************/
    private void log(String msg) {
        // Rebuilds the shared static tag from the configured platform id before each log line.
        TAG = adPlatConfig.platId + "------Baidu Express Banner ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }
}
