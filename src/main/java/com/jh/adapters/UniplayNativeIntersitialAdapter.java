/*
 * Loads a native ad through the JMAD SDK, renders it, wraps it in a full-screen dimmed overlay
 * with a close button, and shows that overlay as an interstitial on top of the activity's content.
 * startRequestAd parses "appid,pid", initializes UniplayAdsApp and posts loadAd to the UI thread.
 * mJmNativeListener then calls render on onRequestSuccess and, on onRenderSuccess, sets isLoad and
 * builds the overlay in initView, which reports success. startShowAd attaches the overlay; the
 * close button or the SDK's onCloseAd detaches it, and onFinishClearCache destroys the ad on the
 * UI thread.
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

import com.velrivex.caipu.R;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMADManager;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmNativeListener;
import com.calbetor.sdk.common.proxy.INativeAd;
import com.calbetor.sdk.common.proxy.JMAD;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

public class UniplayNativeIntersitialAdapter extends DAUInterstitialAdapter {
    //广告是否已渲染完成可展示
    private Boolean isLoad = false;


    private INativeAd mINativeAd;
    /**
     * Overlay built by initView that holds the ad view and the close button; startShowAd attaches
     * it and removeAdView detaches it.
     */
    private RelativeLayout intersRootView;

    private JMAD jmad;
    /**
     * Overwritten on every log call with the configured platId prefix, so this initial value only
     * lasts until the first log.
     */
    private static String TAG = "705------ Uniplay NativeInterstitial ";
    public static final int ADPLAT_ID = 705;

    public UniplayNativeIntersitialAdapter(Context ctx, DAUInterstitialConfig dauInterstitialConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener adapterListener) {
        super(ctx, dauInterstitialConfig, adPlatConfig, adapterListener);

    }

    @Override
    public boolean isLoaded() {
        log(" isLoaded " + isLoad);
        return isLoad;
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Cleared at once so isLoaded reports false even before the posted destroy has run.
        isLoad = false;
        if (mINativeAd != null) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the field can change between
                    // posting and running.
                    if (mINativeAd != null) {
                        mINativeAd.destroy();
                        removeAdView();
                        mINativeAd = null;
                    }
                }
            });
        }
        if (jmad != null) {
            jmad = null;
        }

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        //广告 请求 / 展示 超时
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("startRequestAd 请求广告");
        isLoad = false;

        // adIdVals holds "appid,pid", e.g. "a1,p2" gives appid "a1" and pid "p2"; a value without
        // a comma gives one element and the request is refused, and any extra elements are
        // ignored.
        String adIds = adPlatConfig.adIdVals;
        String[] adIdsArray = adIds.split(",");
        if (adIdsArray.length < 2) {
            return false;
        }

        String appid = adIdsArray[0];
        String pid = adIdsArray[1];

        log("appid : " + appid);
        log(" pid : " + pid);

        UniplayAdsApp.getInstance().init(appid);

        // The SDK is initialized with appid before the readiness check, so a failed check still
        // leaves init called.
        if (!UniplayAdsApp.getInstance().isReadSdk()) {
            log(" oaid或imei 获取失败！不请求广告");
            return false;
        }

        // Returning true only means loadAd was posted; the outcome arrives later through
        // mJmNativeListener.
        if ((!TextUtils.isEmpty(appid)) && (!TextUtils.isEmpty(pid)) && (ctx != null && !((Activity) ctx).isFinishing())) {

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAd(pid);
                }
            });

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void startShowAd() {
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            log("startShowAd 准备展示广告");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Does nothing if no ad has been rendered into an overlay yet.
                    if (mINativeAd != null && intersRootView != null) {
                        {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            // Detaching from an earlier parent lets the same overlay be added
                            // again, since Android refuses to add a view that already has a
                            // parent.
                            ViewGroup parent = (ViewGroup) intersRootView.getParent();
                            if (parent != null) {
                                parent.removeView(intersRootView);
                            }
                            ((Activity) ctx).addContentView(intersRootView, lp);
                        }

                    }
                }
            });
        }
    }

    /**
     * The SDK calls onRequestSuccess first, then onRenderSuccess or onRenderFailed after render(),
     * and later onDisplayAd, onClickAd and onCloseAd while the ad is shown.
     */
    JmNativeListener mJmNativeListener = new JmNativeListener() {
        @Override
        public void onRenderSuccess(INativeAd iNativeAd) {
            log("onRenderSuccess 渲染成功, notify");
            // A render that finishes after the timeout is discarded, so isLoad stays false and no
            // overlay is built.
            if (isTimeOut) {
                return;
            }
            if (iNativeAd != null) {
                isLoad = true;
                mINativeAd = iNativeAd;
                initView();
            }

        }

        @Override
        public void onRenderFailed(INativeAd iNativeAd) {
            log("onRenderFailed 渲染失败");
            isLoad = false;
            notifyRequestAdFail("render failed");
        }

        @Override
        public void onCloseAd() {
            log("onCloseAd 关闭广告");
            removeAdView();
            notifyCloseAd();
        }

        @Override
        public void onAdError(AdError adError) {
            // Errors after a timeout or once the activity is finishing are not reported.
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            isLoad = false;
            String currentMsg = "paramInt : " + adError.getErrorCode() + " paramString : " + adError.getErrorMsg();
            log(" 请求失败 msg : " + currentMsg);
            notifyRequestAdFail(currentMsg);
        }

        @Override
        public void onClickAd() {
            log("onClickAd 点击广告");

            notifyClickAd();
        }

        @Override
        public void onDisplayAd() {
            {
                if (isTimeOut) {
                    return;
                }

                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                log("onDisplayAd 展示广告");
                notifyShowAd();
            }
        }

        @Override
        public void onRequestSuccess(INativeAd iNativeAd) {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onRequestSuccess 请求成功");

            if (iNativeAd != null) {
                mINativeAd = iNativeAd;
                // The ad is kept but not marked loaded; isLoad becomes true only when render
                // reports success.
                iNativeAd.render();
            }

        }
    };

    private void loadAd(String posid) {
        jmad = JMADManager.getInstance().create();
        JmAdSlot jmAdSlot = new JmAdSlot.Builder().setSlotId(posid).setIsAutoPlay(true).build();
        jmad.loadNative((Activity) ctx, jmAdSlot, mJmNativeListener);
    }


    private void initView() {
        // A rendered ad without a view is reported as a failed request and isLoad, just set true
        // by onRenderSuccess, is reset.
        if (mINativeAd.getAdView() == null) {
            log("请求失败 ad view null");
            isLoad = false;
            notifyRequestAdFail("ad view null");
            return;
        }

        // Detaches any earlier overlay before the field is replaced, so the old one does not stay
        // on screen.
        removeAdView();

        ViewGroup mAdView = mINativeAd.getAdView();

        intersRootView = new RelativeLayout(ctx);
        // Alpha 180 of 255 gives a semi-transparent dark backdrop around the centered ad.
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        RelativeLayout.LayoutParams adParseParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParseParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The id lets the close button use the ABOVE rule relative to the ad view.
        mAdView.setId(1001);
        mAdView.setBackgroundColor(Color.parseColor("#ffffff"));

        if (intersRootView != null) {
            intersRootView.removeAllViews();
            intersRootView.addView(mAdView, adParseParam);
            // Consuming every touch on the backdrop keeps taps from reaching the activity views
            // underneath.
            intersRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        // The intrinsic size of ic_ad_close is the default button size, used when no valid size is
        // configured.
        Drawable closeDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
        int mIntersWidth = closeDrawable.getIntrinsicWidth();
        int mIntersHeight = closeDrawable.getIntrinsicHeight();

        // Position 1 uses ic_ad_close, 2 uses ic_ad_close_outview, and 0 keeps ic_ad_close and
        // skips the size setting below.
        if (adPlatConfig.clsbtnPosition == 1) {
            closeDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
        } else if (adPlatConfig.clsbtnPosition == 2) {
            closeDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close_outview);
        }
        String clsbtnSize = adPlatConfig.clsbtnSize;
        if (adPlatConfig.clsbtnPosition != 0) {
            if (clsbtnSize != null) {
                // The first comma-separated value is a size in dp, e.g. "20" gives a square of
                // dip2px(20) px; with position 2 the height is width × 1.6, so a 50 px width gives
                // an 80 px height.
                String[] clsbtnSizeArr = clsbtnSize.split(",");
                try {
                    float size = Float.valueOf(clsbtnSizeArr[0]).floatValue();
                    // 尺寸为0时保留关闭图标的原始大小
                    if (size != 0) {
                        mIntersWidth = CommonUtil.dip2px(UserApp.curApp(), size);
                        mIntersHeight = mIntersWidth;
                        if (adPlatConfig.clsbtnPosition == 2) {
                            mIntersHeight = (int) (mIntersWidth * 1.6);
                        }
                    }
                } catch (NumberFormatException e) {
                    log(" parseDouble failed" + e);
                }
            }
        }

        // The button sits above the ad view, aligned to the right edge with a 16 px margin.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(mIntersWidth, mIntersHeight);
        layoutParam.addRule(RelativeLayout.ABOVE, mAdView.getId());
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParam.rightMargin = 16;

        Button mClsButton = new Button(ctx);
        mClsButton.setBackgroundDrawable(closeDrawable);
        mClsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is detached before the close is reported.
                removeAdView();
                notifyCloseAd();
            }
        });

        if (intersRootView != null) {
            intersRootView.addView(mClsButton, layoutParam);
        }

        // Success is reported only after the overlay is fully built, so startShowAd has something
        // to attach.
        notifyRequestAdSuccess();
    }

    private void removeAdView() {
        // Does nothing when no overlay exists or it is already detached.
        if (intersRootView != null) {
            ViewGroup parent = (ViewGroup) intersRootView.getParent();
            if (parent != null) {
                parent.removeView(intersRootView);
            }
        }
    }


    private void log(String msg) {
        TAG = adPlatConfig.platId + " ------ Uniplay NativeInterstitial ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
