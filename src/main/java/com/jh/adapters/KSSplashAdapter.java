/*
 * Shows a splash ad from the KsAdSDK load manager inside the adapter's rootView and reports each
 * stage back through the base adapter's notify methods. startRequestAd reads the app id and
 * placement id from the config, initializes the SDK and starts an asynchronous load with the
 * shared splashScreenAdListener. When the ad loads, its view fills rootView and showSkipButton
 * overlays a five-second countdown with a skip label. The countdown, the skip click and the SDK's
 * end or skip callbacks all close the ad, and isSkip keeps notifyCloseAd to one call per request.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrivex.caipu.R;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.Timer;
import java.util.TimerTask;

public class KSSplashAdapter extends DAUSplashAdapter {
    /**
     * 渠道编号 ADPLAT_ID
     */
    public static final int ADPLAT_ID = 711;

    /**
     * 打印的log 标记
     */
    private static String TAG = ADPLAT_ID + "------KS Splash ";

    /**
     * Set only in onSplashScreenAdLoad; cleared at the start of each request and in
     * onFinishClearCache.
     */
    private KsSplashScreenAd mSplashScreenAd;
    private KsScene scene;
    /**
     * The ad view from getView, placed full size into rootView.
     */
    private View view;
    /**
     * Seconds left on the countdown; the timer lowers it once per second and closes the ad when it
     * reaches zero. It is only set here, never reset.
     */
    private int timeNumber = 5;
    /**
     * Set to true by whichever close path runs first, so later close paths skip notifyCloseAd.
     * startRequestAd resets it to false.
     */
    private Boolean isSkip = false;

    /**
     * Holds the countdown task that showSkipButton schedules.
     */
    private TimerTask skipTimerTask;

    public KSSplashAdapter(ViewGroup adContainer, Context context, DAUSplashConfig adPlatConfig, DAUAdPlatDistribConfig platDistribConfig, DAUSplashCoreListener coreListener) {
        super(adContainer, context, adPlatConfig, platDistribConfig, coreListener);
    }

    /**
     * Rebuilds the static TAG from the config's platId on every call, so the log prefix can differ
     * from ADPLAT_ID.
     */
    private void log(String msg) {
        TAG = adPlatConfig.platId + "------KS Splash ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * 调用onFinishClearCache时，广告不用finish的清理资源方法。
     */
    @Override
    public void onFinishClearCache() {
        // Drops the listener, ad and view references. It does not touch rootView or the countdown
        // timer.
        log(" onFinishClearCache  ");
        if (splashScreenAdListener != null) {
            splashScreenAdListener = null;
        }

        if (mSplashScreenAd != null) {
            mSplashScreenAd = null;
        }

        if (view != null) {
            view = null;
        }
    }

    /**
     * 请求超时
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout goes straight to the base finish(). Every SDK callback returns early once
        // isTimeOut is set, so a late result reports nothing.
        finish();
    }

    /**
     * 子类请求具体广告实现方法
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String pidsStr = adPlatConfig.adIdVals;
        String appid = "";
        String pid = "";
        // adIdVals must hold the app id and the placement id separated by a comma. For example
        // "5001,8002" gives appid "5001" and pid "8002". With fewer than two parts the request is
        // refused, and any parts after the second are ignored.
        String[] idVals = pidsStr.split(",");

        if (idVals.length < 2) {
            return false;
        }
        appid = idVals[0];
        pid = idVals[1];

        log("appid : " + appid);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        //如果activity为空或者activity已经结束，则不再请求广告
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            // ctx is cast to Activity here and in every callback, so the adapter requires an
            // Activity context.
            return false;
        }

        if (mSplashScreenAd != null) {
            mSplashScreenAd = null;
        }

        //初始化SDK
        KSAdApp.getInstance().initSDK(ctx,appid);

        // The scene is built once per adapter, so a later request reuses the first pid. A pid that
        // is not numeric makes Long.parseLong throw NumberFormatException.
        if(scene == null){
            scene = new KsScene.Builder(Long.parseLong(pid)).build();
        }

        // The load manager is only available after SDK init. Without it the request fails
        // synchronously.
        if(KsAdSDK.getLoadManager() == null){
            return false;
        }

        // Reset before loading so the close notification can fire again for this request.
        isSkip = false;
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene,splashScreenAdListener);
        return true;
    }

    /**
     * Receives the asynchronous load result. Each callback first checks isTimeOut and whether the
     * activity is still alive before it notifies.
     */
    KsLoadManager.SplashScreenAdListener splashScreenAdListener = new KsLoadManager.SplashScreenAdListener() {
        @Override
        public void onError(int i, String paramString) {

            // A failure that arrives after a timeout or after the activity has finished is
            // dropped, so no failure is reported twice.
            if(isTimeOut) return;

            //如果activity为空或者activity已经结束，则不再刷新广告
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "code : " + i + "  paramString : " +paramString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onRequestResult(int i) {
            // Only logged; success or failure is decided in onError and onSplashScreenAdLoad.
            log(" ==onRequestResult== : " +i);
        }

        @Override
        public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd splashScreenAd) {
            // Runs the display path: it stores the ad, builds its view, reports success, mounts
            // the view and adds the skip overlay.
            if(isTimeOut) return;

            //如果activity为空或者activity已经结束，则不再刷新广告
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }

            /**
             * 需要在onSplashScreenAdLoad返回方法中实现显示方法。
             */
            mSplashScreenAd = splashScreenAd;
            // A null ad ends the callback here without notifying success or failure.
            if (mSplashScreenAd == null) {
                return;
            }
            log(" onSplashScreenAdLoad");
            //加载成功，展示
            view = mSplashScreenAd.getView(ctx,new KsSplashScreenAd.SplashScreenAdInteractionListener(){
                @Override
                public void onAdClicked() {
                    log(" onAdClick");
                    notifyClickAd();
                }

                @Override
                public void onAdShowEnd() {
                    log(" onAdShowEnd");
                    // An end event after a skip or countdown close does not notify a second time.
                    if(!isSkip ){
                        notifyCloseAd();
                        isSkip = true;
                        log( " 关闭广告");
                    }
                }

                @Override
                public void onAdShowError(int i, String paramString) {
                    log(" onAdShowError");

                    // A show error is only logged; it neither closes the ad nor reports a failure.
                    if(isTimeOut) return;

                    //如果activity为空或者activity已经结束，则不再刷新广告
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }

                    String msg = "code : " + i + "  paramString : " +paramString;
                    log(" 展示失败 msg : " + msg);
                }

                @Override
                public void onAdShowStart() {
                    log(" onAdShowStart");

                    if(isTimeOut) return;

                    //如果activity为空或者activity已经结束，则不再刷新广告
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }

                    // Show is reported from the SDK's own start event, not when the view is added.
                    notifyShowAd();
                }

                @Override
                public void onDownloadTipsDialogCancel() {
                    log(" onDownloadTipsDialogCancel");
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    log(" onDownloadTipsDialogDismiss");
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    log(" onDownloadTipsDialogShow");
                }

                @Override
                public void onSkippedAd() {
                    log(" onSkippedAd");
                    // Same one-time close guard as onAdShowEnd.
                    if(!isSkip){
                        notifyCloseAd();
                        isSkip = true;
                        log( " 关闭广告");
                    }
                }
            });

            //如果activity为空或者activity已经结束，则不再刷新广告
            if (isTimeOut) return;
            // getView may take time, so the timeout and activity state are checked again before
            // reporting.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // Without a view or a container there is nothing to display, so the load is turned
            // into a failure.
            if (view == null || rootView == null) {
                String msg = "没有开屏⾴告可以展示";
                log(" 请求失败 msg : " + msg);
                notifyRequestAdFail(msg);
                return;
            }
            // Success is notified before the old content is removed and the ad view is mounted.
            notifyRequestAdSuccess();
            rootView.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(view);
            // The overlay is added after the ad view, so it is drawn on top of it.
            showSkipButton();


        }
    };

    /**
     * Builds the countdown and skip overlay in the top-right corner of rootView and starts the
     * one-second countdown timer.
     */
    private void showSkipButton() {
        final TextView tv_countDown = new TextView(ctx);
        Drawable background = ctx.getResources().getDrawable(R.drawable.ic_ad_skip);
        RelativeLayout rLayout = new RelativeLayout(ctx);
        rLayout.setBackgroundDrawable(background);
        rLayout.setPadding(0, 0, 0, 0);

        // The overlay takes the intrinsic pixel size of the skip drawable, and the inner text
        // margins below are fractions of this width.
        int skipWidth = background.getIntrinsicWidth();
        int skipHeight = background.getIntrinsicHeight();



        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(skipWidth, skipHeight);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Margins are raw pixels: 20 from the top and 40 from the right.
        relativeLayoutParams.setMargins(0, 20, 40, 0);
        // 倒计时跳转按钮
        if(rootView != null){
            // With no rootView, the overlay is never attached, but the countdown still runs and
            // still closes the ad.
            rootView.addView(rLayout, relativeLayoutParams);
        }


        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        relativeLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // For example, a 200 px wide background gives a 30 px left margin for the countdown and a
        // 28 px right margin for the skip label.
        int time_text_padding_left = (int) (skipWidth * 0.15f);
        relativeLayoutParams1.setMargins(time_text_padding_left, 0, 0, 0);

        tv_countDown.setText(Integer.toString(timeNumber));
        tv_countDown.setTextSize(14);
        tv_countDown.setTextColor(Color.WHITE);
        rLayout.addView(tv_countDown, relativeLayoutParams1);

        RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        relativeLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        int tv_skip_padding_right = (int) (skipWidth * 0.14f);
        relativeLayoutParams2.setMargins(0, 0, tv_skip_padding_right, 0);

        // First tick after one second, then once every second. Starting at 5, the ticks show 4, 3,
        // 2, 1, 0, and the fifth tick, about five seconds in, cancels the timer and closes the ad.
        final Timer timer = new Timer();
        timer.schedule(skipTimerTask = new TimerTask() {

            public void run() {

                //如果activity为空或者activity已经结束，则不再刷新广告
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    timer.cancel();
                    return;
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The decrement and the text update run on the UI thread, because
                        // TimerTask.run runs on the timer's own thread.
                        timeNumber--;

                        if (tv_countDown != null) {
                            tv_countDown.setText(String.valueOf(timeNumber));
                        }

                        if (timeNumber <= 0) {
                            timer.cancel();
                            closeAd();
                        }

                    }
                });
            }
        }, 1000, 1000);

        TextView tv_skip = new TextView(ctx);
        TextPaint tp = tv_skip.getPaint();
        tp.setFakeBoldText(true);
        tv_skip.setText("跳过");
        tv_skip.setTextSize(14);
        tv_skip.setTextColor(Color.WHITE);
        rLayout.addView(tv_skip, relativeLayoutParams2);
        // A tap closes the ad at once; the timer keeps running until its tick reaches zero.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log(" tv_skip onClick");
                closeAd();
            }
        });


    }

    /**
     * Clears and hides rootView, then notifies close only if no other path has already done so.
     * Nothing happens if the activity is finishing.
     */
    private void closeAd(){

        //如果activity为空或者activity已经结束，则不再刷新广告
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        if (rootView != null) {
            rootView.removeAllViews();
            rootView.setVisibility(View.GONE);
        }
        // The countdown, the skip tap and the SDK's end or skip callbacks all reach this same
        // guard, so notifyCloseAd fires at most once per request.
        if(!isSkip ){
            notifyCloseAd();
            isSkip = true;
            log( " 关闭广告");
        }
    }

}
