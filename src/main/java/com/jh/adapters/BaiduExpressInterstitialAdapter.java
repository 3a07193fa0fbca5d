/*
 * Requests one Baidu feed ad and presents it as a full-screen interstitial overlay on top of the
 * host activity. startRequestAd reads the app and placement ids, runs the SDK init and, on the UI
 * thread, builds a BaiduNativeManager and calls loadAd. When mNativeLoadListener receives an ad,
 * it stores it in adRes, marks the adapter loaded, reports success and at once builds the overlay
 * in initInterView: a dimmed RelativeLayout holding a centred FeedNativeView with a close button
 * above it. startShowAd later attaches that overlay to the activity content, and reGistView
 * records the impression; the show is reported only when the SDK signals exposure. adRes,
 * intersRootView and isRquestSuccess are the state shared along this path, and onFinishClearCache
 * resets all three.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.velrivex.caipu.R;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

import java.util.List;

public class BaiduExpressInterstitialAdapter extends DAUInterstitialAdapter {
    // 742平台标识
    public static final int ADPLAT_ID = 742;
    private BaiduNativeManager mBaiduNativeManager;
    /**
     * Backs isLoaded; it is set true only when an ad arrives and cleared on each new request, on
     * load and video failures, and in cleanup.
     */
    private Boolean isRquestSuccess = false;
    // 调试日志TAG
    private static String TAG = ADPLAT_ID + "------Baidu Express inter ";
    /**
     * The overlay built by initInterView; startShowAd does nothing while it is null, so showing
     * needs a prior successful load.
     */
    private RelativeLayout intersRootView = null;
    /**
     * First response of the latest load; it is cleared at the start of each loadAd so that a stale
     * ad is not shown while a new request is pending.
     */
    private NativeResponse adRes;

    public BaiduExpressInterstitialAdapter(Context context, DAUInterstitialConfig adsConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener adsListener) {
        super(context, adsConfig, adPlatConfig, adsListener);
    }

    @Override
    public boolean isLoaded() {
        return isRquestSuccess;
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Reset before parsing so that a refused or still pending request reports not loaded.
        isRquestSuccess = false;
        // Expects "appid,pid"; for example "X,Y" gives appid X and placement Y. A string with
        // fewer than two parts, trailing empty ones not counted, returns false.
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
        adRes = null;
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        mBaiduNativeManager.loadFeedAd(requestParameters, mNativeLoadListener);
    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    @Override
    public void startShowAd() {
        // The cast expects ctx to be an Activity; a finishing activity or a missing overlay means
        // nothing is shown.
        final Activity activity = (Activity) ctx;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (intersRootView == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rechecked on the UI thread because cleanup may have cleared the overlay or the
                // ad after the post.
                if (intersRootView != null && adRes != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Detaching first is required because adding a view that already has a parent
                    // throws, and it lets the same overlay be attached again.
                    ViewGroup parent = (ViewGroup) intersRootView.getParent();
                    if (parent != null) {
                        parent.removeView(intersRootView);
                    }
                    ((Activity) ctx).addContentView(intersRootView, params);
                    // Impression and interaction registration wait until the overlay is actually
                    // attached.
                    reGistView();
                }
            }
        });

    }

    @Override
    public void onFinishClearCache() {
        isRquestSuccess = false;
        // Empties and detaches the overlay before dropping it, so no ad view stays in the activity
        // after cleanup.
        if (intersRootView != null) {
            intersRootView.removeAllViews();
            ViewGroup parent = (ViewGroup) intersRootView.getParent();
            if (parent != null) {
                parent.removeView(intersRootView);
            }
            intersRootView = null;
        }
        if (adRes != null) {
            adRes = null;
        }
    }


    /**
     * The load, failure and video-failure paths honour the timeout and activity checks; onLpClosed
     * reports a close whenever it fires.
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
            if (null != list && !list.isEmpty() && list.get(0) != null) {
                log("onNativeAdLoaded");
                adRes = list.get(0);
                // The loaded flag and the success notice come before the overlay is built, so
                // isLoaded is already true while initInterView runs.
                isRquestSuccess = true;
                notifyRequestAdSuccess();
                initInterView();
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
            isRquestSuccess = false;
            String str = "nativeErrorCode:  " + nativeErrorCode;
            log(str);
            notifyRequestAdFail(str);
        }

        @Override
        public void onLpClosed() {
            log(" onAdClose");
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
            isRquestSuccess = false;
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


    private void initInterView() {
        // Detaches any previous overlay before the field is replaced by a new one.
        removeAdView();
        FeedNativeView feedNativeView = new FeedNativeView(ctx);
        if (feedNativeView.getParent() != null) {
            ((ViewGroup) feedNativeView.getParent())
                    .removeView(feedNativeView);
        }
        if (adRes != null) {
            feedNativeView.setAdData((XAdNativeResponse) adRes);
        }

        feedNativeView.setBackgroundColor(Color.WHITE);
        // The fixed id 1001 lets the close button's ABOVE rule refer to the ad view.
        feedNativeView.setId(1001);
        intersRootView = new RelativeLayout(ctx);
        // Alpha 180 of 255 gives a roughly 70 percent opaque dark gray backdrop over the activity.
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (intersRootView != null) {
            intersRootView.removeAllViews();
            intersRootView.addView(feedNativeView, params);
            // Consumes touches that reach the backdrop, so taps outside the ad do not pass to the
            // activity underneath.
            intersRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }

        // The intrinsic size of the default close icon is the fallback button size.
        Drawable btnDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
        int defaultWidth = btnDrawable.getIntrinsicWidth();
        int defaultHeight = btnDrawable.getIntrinsicHeight();

        // clsbtnPosition 1 keeps the in-view icon and 2 switches to the outside-view icon; any
        // other value keeps the default drawable.
        if (adPlatConfig.clsbtnPosition == 1) {
            btnDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
        } else if (adPlatConfig.clsbtnPosition == 2) {
            btnDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close_outview);
        }
        String clsbtnSize = adPlatConfig.clsbtnSize;
        // With a nonzero position and a size string, the first comma-separated value is a size in
        // dp. For example "20" with position 2 gives width dip2px(20) and height 1.6 times that,
        // so 60 px becomes 96 px, while other positions give a square button. A size of 0 keeps
        // the icon's own size, and a value that fails to parse is logged and ignored.
        if (adPlatConfig.clsbtnPosition != 0 && clsbtnSize != null) {
            String[] sizeArray = clsbtnSize.split(",");
            try {
                float sizeF = Float.valueOf(sizeArray[0]);
                if (sizeF != 0) {
                    defaultWidth = CommonUtil.dip2px(UserApp.curApp(), sizeF);
                    if (adPlatConfig.clsbtnPosition == 2) {
                        defaultHeight = (int) (defaultWidth * 1.6);
                    } else {
                        defaultHeight = defaultWidth;
                    }
                }
            } catch (NumberFormatException e) {
                log(" parseDouble failed" + e);
            }

        }

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                defaultWidth, defaultHeight);
        closeParams.addRule(RelativeLayout.ABOVE, feedNativeView.getId());
        // MATCH_PARENT equals -1, the same value as RelativeLayout.TRUE, so this turns the
        // right-align rule on.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        closeParams.rightMargin = 10;
        closeParams.bottomMargin = 10;
        Button closeBtn = new Button(ctx);
        closeBtn.setBackgroundDrawable(btnDrawable);
        // Closing only detaches the overlay and reports the close; the overlay and the ad stay in
        // their fields until onFinishClearCache.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAdView();
                notifyCloseAd();
            }
        });
        if (intersRootView != null) {
            intersRootView.addView(closeBtn, closeParams);
        }

        // Taps on the ad view are forwarded to the SDK's click handling while an ad is held.
        feedNativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adRes != null) {
                    adRes.handleClick(view);
                }
            }
        });

    }

    private void reGistView() {

        if (intersRootView != null) {
            if (adRes != null) {
                // The impression and the interaction listener are registered on the whole overlay
                // rather than on the ad view alone.
                adRes.recordImpression(intersRootView);
                adRes.registerViewForInteraction(intersRootView, new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onAdClick() {
                        log(" onAdClick");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdUnionClick() {
                        log(" onAdUnionClick");
                        notifyClickAd();
                    }

                    @Override
                    public void onADExposed() {
                        log(" onADExposed");
                        // The show is reported here, on SDK exposure, not when the overlay is
                        // attached.
                        notifyShowAd();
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
        }
    }

    private void removeAdView() {
        if (intersRootView != null) {
            ViewGroup parentView = (ViewGroup) intersRootView.getParent();
            if (parentView != null) {
                parentView.removeView(intersRootView);
            }
        }
    }
    /************************* log日志 *********************************/
    private void log(String msg) {
        // Rebuilds the shared tag from platId on each call.
        TAG = adPlatConfig.platId + "------Baidu Express inter ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
