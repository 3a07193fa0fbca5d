/*
 * Adapts the Baidu mobads feed API to the DAU native adapter contract. startRequestAd parses
 * "appid,pid" from the config and runs the shared SDK setup. It then creates a new
 * BaiduNativeManager on the UI thread and calls loadFeedAd with mNativeLoadListener. A successful
 * load turns each NativeResponse into a DAUNativeAdsInfo whose show and click hooks call back into
 * that response, so impressions and clicks are reported through the SDK. The listener filters out
 * failures, timeouts and finishing Activities before notifying the base class.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaiduNativeAdapter extends DAUNativeAdapter {
    public static final int ADPLAT_ID = 112;
    /**
     * Static, and log() rewrites it from the calling instance's platId, so all instances share the
     * last prefix written.
     */
    private static String TAG = "112------Baidu Native ";
    /**
     * Replaced by a new manager on every request and set to null by onFinishClearCache.
     */
    private BaiduNativeManager mBaiduNativeManager;

    public BaiduNativeAdapter(Context ctx, DAUNativeConfig adPlatConfig, DAUAdPlatDistribConfig adPlatDistribConfig, DAUNativeCoreListener listener) {
        super(ctx, adPlatConfig, adPlatDistribConfig, listener);
    }

    @Override
    public void onFinishClearCache() {
        // Only the references are dropped here; no SDK release method is called on the manager.
        if (mNativeLoadListener != null) {
            mNativeLoadListener = null;
        }
        if (mBaiduNativeManager != null) {
            mBaiduNativeManager = null;
        }
    }

    BaiduNativeManager.NativeLoadListener mNativeLoadListener = new BaiduNativeManager.NativeLoadListener() {
        @Override
        public void onNativeLoad(List<NativeResponse> refs) {
            // The success path checks only isTimeOut, while the failure paths below also check the
            // Activity state.
            if (isTimeOut) {
                return;
            }
            // A null or empty list is reported as a failure, so success always carries at least
            // one ad.
            if (refs == null || refs.size() == 0) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            log(" 请求成功  refs.size() : " + refs.size());
            List<DAUNativeAdsInfo> adDatas = addAdInfo(refs);
            // 广告请求成功
            notifyRequestAdSuccess(adDatas);
        }

        @Override
        public void onNativeFail(NativeErrorCode arg0) {
            // Failures that arrive after a timeout, or while the Activity is finishing, are
            // dropped without any notification.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "nativeErrorCode:  " + arg0;
            log(msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onVideoDownloadSuccess() {
            log("==onVideoDownloadSuccess==");
        }

        @Override
        public void onLoadFail(String arg0, String arg1) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // For example, onLoadFail("a", "b") reports the message "err s1a  s2b".
            String msg = "err s1" + arg0 + "  s2" + arg1;
            log(msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onLpClosed() {
            log(" onAdClose");
        }

        @Override
        public void onVideoDownloadFailed() {
            // A failed video download is reported to the base class as a request failure.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onVideoDownloadFailed:  ");
            notifyRequestAdFail("onVideoDownloadFailed:  ");
        }
    };

    /**
     * Builds one DAUNativeAdsInfo per response, in the same order as refs; the log calls only echo
     * the response fields.
     */
    private List<DAUNativeAdsInfo> addAdInfo(List<NativeResponse> refs) {
        List<DAUNativeAdsInfo> arrayList = new ArrayList<>();
        for (final NativeResponse ref : refs) {
            log(" 请求成功  ref.getTitle() : " + ref.getTitle());
            log(" 请求成功  ref.getDesc() : " + ref.getDesc());
            log(" 请求成功  ref.getImageUrl() : " + ref.getImageUrl());
            log(" 请求成功  ref.getIconUrl() : " + ref.getIconUrl());
            log(" 请求成功  ref.getBrandName() : " + ref.getBrandName());
            log(" 请求成功  ref.getAdLogoUrl() : " + ref.getAdLogoUrl());
            log(" 请求成功  ref.getBaiduLogoUrl() : " + ref.getBaiduLogoUrl());
            boolean downloadApp = ref.isDownloadApp();
            log(" 请求成功  ref.isDownloadApp() : " + downloadApp);

            // Each info's listener captures its own ref, so a show or click on a view is reported
            // against the response that produced that ad.
            DAUNativeAdsInfo daxNativeAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
                @Override
                public void onClickNativeAd(View clickType) {
                    log("DAUNativeAdsInfoListener onClickNativeAd : ");
                    // notifyClickAd runs before the SDK handles the click. The interaction
                    // listener registered in onShowNativeAd can also call notifyClickAd when the
                    // SDK detects a click.
                    notifyClickAd();
                    if(ref == null) return;
                    ref.handleClick(clickType);
                }

                @Override
                public void onShowNativeAd(View Views) {
                    log("DAUNativeAdsInfoListener onShowNativeAd : ");
                    if(ref == null) return;
                    // The impression is recorded directly. The view is then registered so that SDK
                    // exposure calls notifyShowAd, and SDK click callbacks call notifyClickAd.
                    ref.recordImpression(Views);
                    ref.registerViewForInteraction(Views, new NativeResponse.AdInteractionListener() {
                        @Override
                        public void onADExposed() {
                            log(" onADExposed");
                            notifyShowAd();
                        }

                        @Override
                        public void onAdUnionClick() {
                            log(" onAdUnionClick");
                            notifyClickAd();
                        }

                        @Override
                        public void onAdClick() {
                            log(" onAdClick");
                            notifyClickAd();
                        }

                        @Override
                        public void onADStatusChanged() {
                            log(" ==onADStatusChanged==");
                        }

                        @Override
                        public void onADExposureFailed(int arg0) {
                            log(" onADExposureFailed");
                        }
                    });
                }

                @Override
                public void onRemoveNativeAd(View Views) {

                }
            });

            // title, sub_title, img_url and icon_url come from the response, while ration_name and
            // company are fixed labels.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("ration_name", "百度");
            hashMap.put("title", ref.getTitle());
            hashMap.put("sub_title", ref.getDesc());
            hashMap.put("img_url", ref.getImageUrl());
            hashMap.put("icon_url", ref.getIconUrl());
            hashMap.put("company", "Baidu");
            daxNativeAdsInfo.setContent(hashMap);

            arrayList.add(daxNativeAdsInfo);
        }

        return arrayList;
    }

    private void loadAd() {
        // Uses default request parameters. The current listener field is passed on each load, so
        // the callbacks above handle every result.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        // mBaiduNativeManager must already be set; the only caller is the UI-thread runnable,
        // which assigns it just before calling here.
        mBaiduNativeManager.loadFeedAd(requestParameters, mNativeLoadListener);
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Baidu Native ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd(int maxAdCount) {
        log("广告开始");
        // The same "appid,pid" format as the interstitial adapter: "A,B" proceeds, while "A" or
        // "A," yields a single key and returns false.
        String[] keys = adPlatConfig.adIdVals.split(",");
        if (keys.length < 2) {
            return false;
        }

        String appid = keys[0];
        String pid = keys[1];
        log("appid : " + appid);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // Setup runs on the calling thread before the load is posted. The first appid to reach
        // init stays in effect for the process.
        BaiduManagerHolder.getInstance().init(ctx, appid);
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh manager per request replaces any previous one, and loadAd reads this
                // field, so the assignment must come first.
                mBaiduNativeManager = new BaiduNativeManager(ctx, pid);
                loadAd();
            }
        });

        // True only means the load was posted; the outcome comes through mNativeLoadListener.
        return true;
    }
}
