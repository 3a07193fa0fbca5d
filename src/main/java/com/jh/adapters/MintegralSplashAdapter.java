/*
 * Connects the Mintegral splash handler to the DAU splash adapter. startRequestAd checks the OS
 * version and an "appid,appkey,unitid" config, then on the UI thread loads directly or waits for
 * MintegralManager to finish initializing. loadAd builds the handler with a white logo area and
 * calls loadAndShow into rootView, so loading and showing happen in one step. The load listener
 * reports the request result and, only after a successful load, attaches a show listener that
 * turns show, click and dismiss into notify* calls. Pause and resume are passed on to the handler,
 * and onFinishClearCache destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.weltaria.common.ct.CtUrlHelper;

public class MintegralSplashAdapter extends DAUSplashAdapter {

    public static final int ADPLAT_ID = 661;
    private static String TAG = ADPLAT_ID + "------MTG Splash ";

    /**
     * Replaced on every loadAd call, and destroyed and set to null in onFinishClearCache.
     */
    private MBSplashHandler mMBSplashHandler;

    public MintegralSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig adPlat,
                                  DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener adPlatInst) {
        super(viewGroup, context, adPlat, adPlatConfig, adPlatInst);
    }

    /**
     * 开屏广告请求
     *
     * @param unitid
     */
    private void loadAd(String unitid) {

        // A new handler is made on each load; the previous one, if any, is not reused.
        mMBSplashHandler = new MBSplashHandler((Activity) ctx, "", unitid, true, 5);
        mMBSplashHandler.setLoadTimeOut(3);

        ImageView bottomIV = new ImageView(ctx);
        bottomIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The logo drawable is looked up at runtime by its resource type and name instead of
        // through a compiled resource constant.
        Drawable bottomDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "mbridge_logo_green"));
        bottomIV.setImageDrawable(bottomDrawable);
        // The logo image is 320 by 150 and centered in a white layout that fills its parent.
        RelativeLayout.LayoutParams imageLP = new RelativeLayout.LayoutParams(320, 150);
        imageLP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        RelativeLayout bottomRelativeLayout = new RelativeLayout(ctx);
        bottomRelativeLayout.addView(bottomIV, imageLP);
        bottomRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomRelativeLayout.setBackgroundColor(Color.WHITE);

        // The white layout with the centered logo is handed to the SDK as the splash logo view,
        // and the load listener is attached before loading starts.
        mMBSplashHandler.setLogoView(bottomRelativeLayout, 400, 250);
        mMBSplashHandler.setSplashLoadListener(mMBSplashLoadListener);
        // When rootView is null, no load starts and no load callback fires.
        if (rootView != null) {
            mMBSplashHandler.loadAndShow(rootView);
        }
    }

    /**
     * Each load callback does nothing once the request has timed out or the activity is finishing,
     * so late results are not reported.
     */
    MBSplashLoadListener mMBSplashLoadListener = new MBSplashLoadListener() {

        @Override
        public void onLoadFailed(MBridgeIds mBridgeIds, String paramString, int paramInt) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // The SDK's error code and message are joined into one failure text, e.g. "code : 3
            // paramString : x".
            String msg = "code : " + paramInt + "  paramString : " + paramString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onLoadSuccessed(MBridgeIds mBridgeIds, int paramInt) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" onLoadSuccessed 加载成功 ");
            notifyRequestAdSuccess();
            // The show listener is attached only after a successful load, so show events from a
            // failed load are never routed.
            if (mMBSplashHandler != null) {
                mMBSplashHandler.setSplashShowListener(new MBSplashShowListener() {
                    @Override
                    public void onShowSuccessed(MBridgeIds mBridgeIds) {
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        log("id: " + mBridgeIds + " onShowSuccessed 展示广告");
                        // Reported only if the request has not timed out and the activity is still
                        // live.
                        notifyShowAd();
                    }

                    @Override
                    public void onShowFailed(MBridgeIds mBridgeIds, String paramString) {
                        // A show failure is logged and reported to listeners as a close.
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        String msg = " onShowFailed  msg : " + paramString;
                        log(" 展示失败 msg : " + msg);
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdClicked(MBridgeIds mBridgeIds) {
                        // Unlike load and show, clicks are reported without checking for a timeout
                        // or a finishing activity.
                        log(" onAdClick 点击广告 ");
                        notifyClickAd();
                    }

                    @Override
                    public void onDismiss(MBridgeIds mBridgeIds, int paramInt) {
                        log(" onDismiss 关闭广告 ");
                        // A dismiss is reported as a close even after a timeout.
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdTick(MBridgeIds mBridgeIds, long paramLong) {
                        log(" onAdTick ");
                    }

                    @Override
                    public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {

                    }

                    @Override
                    public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {

                    }
                });
            }
        }

        @Override
        public void isSupportZoomOut(MBridgeIds unitId, boolean isSupport) {

        }
    };


    private void log(String msg) {
        // TAG is rebuilt from the configured platId on every call, so log lines carry that id
        // rather than ADPLAT_ID.
        TAG = adPlatConfig.platId + "------MTG Splash ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache  ");


        if (mMBSplashLoadListener != null) {
            // Drops the adapter's reference to the load listener; the handler below is destroyed
            // and released.
            mMBSplashLoadListener = null;

        }

        if (mMBSplashHandler != null) {
            mMBSplashHandler.onDestroy();
            mMBSplashHandler = null;
        }

    }

    @Override
    public void onPause() {
        // The base class pause runs first, then the SDK handler is paused if one exists.
        super.onPause();

        if (mMBSplashHandler != null) {
            mMBSplashHandler.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The SDK handler is resumed after the base class, and only when a handler is still held.
        if (mMBSplashHandler != null) {
            mMBSplashHandler.onResume();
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
        // Requests are refused below API level 23.
        if (Build.VERSION.SDK_INT < 23) {
            DAULogger.LogDByDebug(" MTG 6.0 以下不再请求广告 ");
            return false;
        }

        // adIdVals must hold at least three comma-separated values, in the order appid, appkey,
        // unitid; fewer than three returns false.
        final String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return false;
        }
        final String appid = adIds[0];
        final String appkey = adIds[1];
        final String unitid = adIds[2];
        log("appid : " + appid);
        log("unitid : " + unitid);
        // An empty appid or unitid stops the request; an empty appkey is passed on to initSDK as
        // is.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid)) {
            return false;
        }
        // ctx is cast to Activity, both for the finishing check and to post the load to the UI
        // thread.
        if (ctx != null && !((Activity) ctx).isFinishing()) {

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An exception thrown by init or load on the UI thread is caught and printed,
                    // and the request is then reported as failed.
                    try {
                        if (MintegralManager.getInstance().isInit()) {
                            loadAd(unitid);
                        } else {
                            // The listener is queued in MintegralManager, and the load runs only
                            // if SDK init succeeds; after a failed init no load happens and no
                            // callback fires.
                            MintegralManager.getInstance().initSDK((Activity) ctx, appid, appkey, new MintegralManager.onInitListener() {
                                @Override
                                public void onInitSucceed() {
                                    loadAd(unitid);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyRequestAdFail(" startRequestAd exception : " + e.getMessage());
                    }

                }
            });

            // True means only that the request was posted; success or failure arrives later
            // through the load listener.
            return true;
        }
        return false;
    }

}
