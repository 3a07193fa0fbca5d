/*
 * Loads one Sigmob native ad and shows it as a full-screen splash drawn with a custom layout.
 * startRequestAd reads an app id, app key and placement id from adPlatConfig.adIdVals, initialises
 * the SDK and starts a load on the UI thread. The load listener keeps the returned ad list, and
 * requestSuccess connects the first ad to a WindNativeAdContainer with the inner render, adds that
 * container to rootView and reports success. The render builds the view tree in createView, binds
 * clicks, exposure and images in renderAdView, and may run a five-second skip countdown that ends
 * in notifyCloseAd. Load results that arrive after a timeout or while the activity is finishing
 * are dropped, and onFinishClearCache releases the ad list, the unified ad and every child of
 * rootView.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivex.caipu.R;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.sigmob.windad.natives.WindNativeAdRender;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SigmobNativeSplashAdapter extends DAUSplashAdapter {
    public static final int ADPLAT_ID = 779;
    private String TAG = ADPLAT_ID + "------Sigmob NativeSplash";
    /**
     * Ads from the last successful load, of which only index 0 is rendered; null before a load and
     * after onFinishClearCache.
     */
    private List<NativeADData> adDataList;
    /**
     * Placement id, taken from the third comma-separated part of adIdVals.
     */
    private String mPid;

    /**
     * Built on the first startRequestAd only; while it is non-null, later calls to startRequestAd
     * on this adapter start no new load.
     */
    private WindNativeAdRequest nativeAdRequest;
    /**
     * Set to null by onFinishClearCache, which makes a late onFeedAdLoad return without rendering
     * anything.
     */
    private WindNativeUnifiedAd nativeUnifiedAd;


    //广告加载结果回调
    WindNativeUnifiedAd.NativeAdLoadListener nativeAdLoadListener = new WindNativeUnifiedAd.NativeAdLoadListener() {
        // Both callbacks first drop results that arrive after the request timed out, when ctx is
        // null or when the activity is finishing, so nothing is reported once the adapter has
        // given up.
        @Override
        public void onError(WindAdError error, String s) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                log("onError isTimeOut" + isTimeOut);
                return;
            }
            notifyRequestAdFail(error.getMessage());
        }

        @Override
        public void onFeedAdLoad(String s) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                log("onFeedAdLoad isTimeOut" + isTimeOut);
                return;
            }
            if (nativeUnifiedAd == null) {
                return;
            }
            // A null or empty list counts as a failure with the reason "广告数据为空" rather than as a
            // success.
            List<NativeADData> nativeADDataList = nativeUnifiedAd.getNativeADDataList();
            if (nativeADDataList != null && nativeADDataList.size() > 0) {
                adDataList = nativeADDataList;
                requestSuccess();
            } else {
                notifyRequestAdFail("广告数据为空");
            }
        }
    };


    /**
     * ctx is cast to Activity throughout this class, so it must be an Activity instance or a
     * ClassCastException follows.
     */
    public SigmobNativeSplashAdapter(ViewGroup rootView, Context ctx,
                                     DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                                     DAUSplashCoreListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }


    /**
     * Messages are prefixed with TAG, e.g. "779------Sigmob NativeSplash 广告请求成功..", and go through
     * LogDByDebug.
     */
    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }


    /**
     * Only reached from onFeedAdLoad after adDataList was set to a non-empty list, so get(0)
     * cannot fail. The container is connected to the ad before it is attached to rootView at full
     * size, and success is reported only once the view is in place.
     */
    private void requestSuccess() {
        NativeADData nativeADData = adDataList.get(0);

        WindNativeAdContainer windNativeAdContainer = new WindNativeAdContainer((Activity) ctx);

        SigmobNativeSplashAdRender adRender = new SigmobNativeSplashAdRender();
        // 传入 activity、容器和 render 进行渲染
        nativeADData.connectAdToView((Activity) ctx, windNativeAdContainer, adRender);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(windNativeAdContainer, lp);
        log(" 广告请求成功..");
        notifyRequestAdSuccess();
    }


    /**
     * Posted to the UI thread because it removes views from rootView; skipped entirely when ctx is
     * null or the activity is finishing. Any exception during cleanup is printed and swallowed.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adDataList != null && adDataList.size() > 0) {
                        adDataList.clear();
                        adDataList = null;
                    }
                    if (null != nativeUnifiedAd) {
                        // Clearing this reference makes a late onFeedAdLoad stop at its null
                        // check.
                        nativeUnifiedAd = null;
                    }
                    if (rootView != null) {
                        rootView.removeAllViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The timeout path delegates entirely to finish(); the load listener separately checks
     * isTimeOut to ignore late results.
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }


    /**
     * Returns false without loading when adIdVals has fewer than three parts, any of the first
     * three is empty, or the activity is gone; otherwise it posts the load and returns true at
     * once. Example: "a,b,c" gives appId "a", appKey "b" and mPid "c", while "a,b," splits into
     * only two parts because String.split drops trailing empty strings, so it returns false. Parts
     * after the third are ignored.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始 " + adPlatConfig.adIdVals);
        String[] keys = adPlatConfig.adIdVals.split(",");
        if (keys.length < 3) {
            return false;
        }
        String appId = keys[0];
        String appKey = keys[1];
        mPid = keys[2];

        log("appid : " + appId);
        // The app key is masked in the log.
        log("appkey : ******");
        log("mPid : " + mPid);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Initialisation runs on the calling thread before the load is posted to the UI thread.
        SigmobAdSdkManager.getInstance().initSDK(UserApp.curApp(), appId, appKey);
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This null check makes the load a one-time action per adapter instance.
                if (null == nativeAdRequest) {
                    Map<String, Object> reqMap = new HashMap<>();
                    reqMap.put("user_id", "");
                    //广告请求的参数
                    nativeAdRequest = new WindNativeAdRequest(mPid, "", 1, reqMap);
                    nativeUnifiedAd = new WindNativeUnifiedAd((Activity) ctx, nativeAdRequest);
                    nativeUnifiedAd.loadAd(nativeAdLoadListener);
                }
            }
        });

        return true;
    }


    /**
     * Render handed to connectAdToView: createView builds the view tree and keeps references to
     * the pieces that renderAdView later fills and binds. Its own rootView field shadows the
     * adapter's rootView, so inside this class rootView means the view returned from createView.
     */
    class SigmobNativeSplashAdRender implements WindNativeAdRender<NativeADData> {

        private static final String TAG = "SigmobNativeSplashAdRender ";

        RelativeLayout rootView;
        /**
         * 广告内容容器
         */
        RelativeLayout splashRootView;

        ImageView ivAdLogo;//广告标签图标

        ImageView ivAdContent;//广告内容
        private Button dislikeBtn;//不感兴趣按钮

        private Context context;
        /**
         * Seconds left on the skip countdown; each timer tick lowers it by one on the UI thread,
         * and the ad closes when it reaches 0.
         */
        private int timeNumber = 5;

        /**
         * Lets repeated exposure callbacks report the show only once per render.
         */
        private boolean isShow = false;

        /**
         * Countdown timer of the skip button, or null when no skip button was shown.
         */
        private Timer skipTimer;

        /**
         * The upper part is a gradient area 87% of the screen height holding the ad image, title
         * and description views, the "广告" tag, the ad logo, a 1×1 dislike button and the optional
         * skip button. The lower part is a white strip filling the rest, with the app icon, name
         * and tagline centred. The fixed ids 1001, 1002, 1006, 1008 and 1009 exist so
         * RelativeLayout BELOW, RIGHT_OF and ALIGN_LEFT rules can refer to sibling views.
         */
        @Override
        public View createView(Context context, int viewType) {
            log("---------createView----------" + viewType);
            this.context = context;

            rootView = new RelativeLayout(context);

            splashRootView = new RelativeLayout(context);
            splashRootView.setId(1009);

            DisplayMetrics dm = new DisplayMetrics();
            ivAdContent = new ImageView(context);
            ivAdContent.setId(1001);
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // heightPixels drives both the image's top margin and the split between the upper and
            // lower areas.
            int screenHeight = dm.heightPixels;
            RelativeLayout.LayoutParams adImageLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adImageLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The ad image starts one fifth of the screen down: a 2000 px tall screen gives a 400
            // px top margin.
            adImageLayoutParam.setMargins(0, ((int) (screenHeight / 5f)), 0, 0);
            splashRootView.addView(ivAdContent, adImageLayoutParam);


            // Centred below the ad image; the description view below uses this view's id as its
            // anchor.
            TextView mAdTitleTextView = new TextView(context);
            mAdTitleTextView.setId(1002);
            mAdTitleTextView.setTextSize(24);
            mAdTitleTextView.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams mAdTitleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAdTitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mAdTitleLayoutParams.addRule(RelativeLayout.BELOW, ivAdContent.getId());
            mAdTitleLayoutParams.setMargins(0, 30, 0, 20);
            if (splashRootView != null) {
                splashRootView.addView(mAdTitleTextView, mAdTitleLayoutParams);
            }

            TextView mAdDescribeTextView = new TextView(context);
            mAdDescribeTextView.setId(1003);
            mAdDescribeTextView.setTextSize(14);
            mAdDescribeTextView.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams mAdDescribeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAdDescribeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mAdDescribeLayoutParams.addRule(RelativeLayout.BELOW, mAdTitleTextView.getId());
            mAdDescribeLayoutParams.setMargins(0, 10, 0, 0);
            splashRootView.addView(mAdDescribeTextView, mAdDescribeLayoutParams);


            // dislikeBtn
            dislikeBtn = new Button(context);
            // Sized 1×1 px so it takes no visible space while still giving bindViewForInteraction
            // a dislike view.
            RelativeLayout.LayoutParams dislikeLayoutParams = new RelativeLayout.LayoutParams(1, 1);
            dislikeBtn.setLayoutParams(dislikeLayoutParams);
            splashRootView.addView(dislikeBtn);


            //open：广告标识
            TextView openTextView = new TextView(context);
            openTextView.setBackgroundColor(Color.argb(180, 30, 30, 30));//必须设置这个，否则默认是全透明。
            openTextView.setTextColor(Color.WHITE);
            openTextView.setTextSize(12);
            openTextView.setText("广告");
            RelativeLayout.LayoutParams openLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            openLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, ivAdContent.getId());
            openLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, ivAdContent.getId());
            openLayoutParam.setMargins(4, 0, 5, 4);
            openTextView.setLayoutParams(openLayoutParam);

            if (splashRootView != null) {
                splashRootView.addView(openTextView, openLayoutParam);
            }


            //自定义 广告内容上的 open：广告标识
            ivAdLogo = new ImageView(context);

            // Logo height is fixed at 12 dp and its width follows the image; renderAdView either
            // fills it or hides it.
            RelativeLayout.LayoutParams openLayoutParam2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(UserApp.curApp(), 12));
            openLayoutParam2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, ivAdContent.getId());
            openLayoutParam2.addRule(RelativeLayout.ALIGN_PARENT_START, ivAdContent.getId());
            openLayoutParam2.setMargins(4, 0, 5, 4);
            if (splashRootView != null) {
                splashRootView.addView(ivAdLogo, openLayoutParam2);
            }

            //获取随机造型背景
            int[] blueBackground = {
                    Color.rgb(68, 151, 243), Color.rgb(49, 124, 255),
                    Color.rgb(35, 101, 195)};
            int[] redBackground = {
                    Color.rgb(251, 127, 127), Color.rgb(251, 87, 87),
                    Color.rgb(249, 56, 56)};
            int[] greenBackground = {
                    Color.rgb(102, 205, 152), Color.rgb(78, 193, 139),
                    Color.rgb(60, 185, 129)};
            int[] orangeBackground = {
                    Color.rgb(255, 129, 9), Color.rgb(254, 116, 25),
                    Color.rgb(253, 106, 36)};

            Random random = new Random();
            // nextInt(4) yields 0 to 3, and 0 and 1 both map to style 1, so red has a 1 in 2
            // chance while blue (2) and orange (3) have 1 in 4 each.
            int ranNum = random.nextInt(4);
            int style = 0;
            if (ranNum == 0 || ranNum == 1) {
                style = 1;
            } else {
                style = ranNum;
            }
            // Red is the default, which also covers any style the switch does not match.
            int[] gradientColors = redBackground;
            switch (style) {
                case 1:
                    gradientColors = redBackground;
                    break;
                case 2:
                    gradientColors = blueBackground;
                    break;
                case 3:
                    gradientColors = orangeBackground;
                    break;
                case 4:
                    gradientColors = greenBackground;
                    break;
            }
            // The three colors of the chosen set blend from top to bottom across splashRootView.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);


            if (splashRootView != null) {
                splashRootView.setBackgroundDrawable(gradientDrawable);
            }

            log(" 跳过按钮 : " + ((DAUSplashConfig) adzConfig).skipBtn);
            // The skip button appears only when the zone config's skipBtn equals 1; otherwise no
            // timer starts and skipTimer stays null.
            if (((DAUSplashConfig) adzConfig).skipBtn == 1) {
                showSkipButton();
            }

            // Example: a 2000 px screen gives a 1740 px upper area, and the white strip placed
            // BELOW it takes the remaining 260 px.
            int splashHeight = (int) (dm.heightPixels * 0.87f);
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, splashHeight);
            rootView.addView(splashRootView, rootLayoutParams);

            RelativeLayout logoRoot = new RelativeLayout(context);
            logoRoot.setBackgroundColor(Color.WHITE);
            RelativeLayout.LayoutParams rootLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayoutParams2.addRule(RelativeLayout.BELOW, splashRootView.getId());
            rootView.addView(logoRoot, rootLayoutParams2);

            //应用图标与名称的容器
            RelativeLayout logoParentRoot = new RelativeLayout(context);

            RelativeLayout.LayoutParams rootLayoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootLayoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
            logoRoot.addView(logoParentRoot, rootLayoutParams3);

            // icon
            Drawable appIcon = getAppIcon(context);
            // getAppIcon returns null on any failure; the icon is then not added, and the title
            // drops its RIGHT_OF rule and left margin.
            ImageView iconIv = new ImageView(context);
            iconIv.setId(1006);
            if (appIcon != null) {
                iconIv.setImageDrawable(appIcon);
                RelativeLayout.LayoutParams flowParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 50), CommonUtil.dip2px(context, 50));
                logoParentRoot.addView(iconIv, flowParams);
            }

            // title
            TextView titleTv = new TextView(context);
            titleTv.setText(getAppName(context));
            titleTv.setTextSize(24);
            titleTv.setTextColor(Color.BLACK);
            titleTv.setId(1008);
            RelativeLayout.LayoutParams titileRpm;
            titileRpm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (appIcon != null) {
                // Leaves a 30 px gap between the icon and the app name.
                titileRpm.addRule(RelativeLayout.RIGHT_OF, iconIv.getId());
                titileRpm.setMargins(30, 0, 0, 0);
            } else {
                titileRpm.setMargins(0, 0, 0, 0);
            }

            logoParentRoot.addView(titleTv, titileRpm);

            // DESC
            TextView descTv = new TextView(context);
            descTv.setTextSize(16);
            String content = getAppDesc();
            descTv.setText(content);
            RelativeLayout.LayoutParams descRpm;
            descRpm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The tagline lines up with the app name's left edge, directly under it.
            descRpm.addRule(RelativeLayout.ALIGN_LEFT, titleTv.getId());
            descRpm.addRule(RelativeLayout.BELOW, titleTv.getId());
            logoParentRoot.addView(descTv, descRpm);


            return rootView;
        }

        /**
         * The tagline depends only on whether UserApp reports a game app.
         */
        private String getAppDesc() {
            return UserApp.curApp().isGameApp() ? "游戏创造快乐" : "完美应用，您的生活助手";
        }

        /**
         * Resolves the label of the package that UserApp.getAppPkgName returns for this context.
         */
        private String getAppName(Context context) {
            PackageManager packageManager = null;
            ApplicationInfo applicationInfo = null;
            try {
                packageManager = context.getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(UserApp.getAppPkgName(context), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            return (String) packageManager.getApplicationLabel(applicationInfo);
        }

        /**
         * 添加跳过按钮
         */
        private void showSkipButton() {
            // Returns without adding anything when the activity is gone. Otherwise it builds a
            // touch area at the top right of splashRootView with the ic_ad_skip background,
            // countdown text on the left and "跳过" on the right, then starts the timer that closes
            // the ad when the count reaches zero.
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            TextView tv_countDown = new TextView(context);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            float density = dm.density;

            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_ad_skip);
            RelativeLayout box = new RelativeLayout(context);
            box.setBackgroundDrawable(drawable);
            box.setPadding(0, 0, 0, 0); // 设置内边距

            // The drawable's intrinsic size sets the box size and, together with density, the size
            // of the touch area around it.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            RelativeLayout.LayoutParams boxlp = new RelativeLayout.LayoutParams(width, height);
            boxlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


            // 退出按钮
            RelativeLayout rl_ad = new RelativeLayout(context);
            rl_ad.setOnClickListener(closeClick);

            // The touch area is 20 dp wider and 40 dp taller than the drawable: with density 3 and
            // a 200×80 px drawable it is 260×200 px, with the box centred inside. Both this area
            // and the "跳过" label use closeClick.
            RelativeLayout.LayoutParams adlp = new RelativeLayout.LayoutParams(width + (int) (20 * density), height + (int) (40 * density));
            adlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            adlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rl_ad.addView(box, boxlp);

            // Sits 10 dp below the top and 20 dp in from the right edge.
            adlp.setMargins(0, (int) (10 * density), (int) (20 * density), 0);
            if (splashRootView != null) {
                splashRootView.addView(rl_ad, adlp);
            }


            //倒计时
            RelativeLayout.LayoutParams countlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            countlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            countlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // The countdown and the "跳过" label are each inset by 15% of the drawable's width from
            // their side, e.g. 30 px for a 200 px wide drawable.
            int heightSize = (int) (0.15f * width);
            countlp.setMargins(heightSize, 0, 0, 0);
            tv_countDown.setText(Integer.toString(timeNumber));
            tv_countDown.setTextSize(16);
            box.addView(tv_countDown, countlp);


            RelativeLayout.LayoutParams cclp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            cclp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            cclp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            cclp.setMargins(0, 0, heightSize, 0);

            // Kept in skipTimer so closeAd can cancel it however the ad closes. The first tick
            // comes after 1 s and then one each second, so the count of 5 reaches 0 on the fifth
            // tick, about 5 s after the view is built.
            Timer timer = new Timer();
            skipTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A tick that fires after the activity starts finishing cancels the timer and
                    // does nothing else.
                    if (context == null || ((Activity) context).isFinishing()) {
                        timer.cancel();
                        return;
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // java.util.Timer runs tasks on its own background thread, so the
                            // decrement and text update are posted to the UI thread, where views
                            // may be changed.
                            timeNumber--;
                            tv_countDown.setText(String.valueOf(timeNumber));
                            // The timer is cancelled before closeAd so no further tick runs.
                            if (timeNumber <= 0) {
                                timer.cancel();
                                closeAd();
                            }
                        }
                    });
                }
            }, 1000, 1000);

            TextView closeTextView = new TextView(context);
            closeTextView.getPaint().setFakeBoldText(true);
            closeTextView.setText("跳过");
            closeTextView.setTextSize(16);
            closeTextView.setTextColor(Color.WHITE);
            box.addView(closeTextView, cclp);
            closeTextView.setOnClickListener(closeClick);


        }

        //点击事件处理
        View.OnClickListener closeClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log(" tv_skip onClick");
                closeAd();
            }
        };

        /**
         * Cancels the countdown first so it stops even when the activity is finishing, then calls
         * notifyCloseAd only while the activity is alive and the view tree was built. Reached from
         * either skip click target or from the countdown reaching zero.
         */
        private void closeAd() {
            if (skipTimer != null) {
                skipTimer.cancel();
            }
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            if (rootView == null) {
                return;
            }
            log("关闭广告");
            notifyCloseAd();
        }

        /**
         * Shows the ad logo bitmap or hides the logo view, then registers views with the ad. The
         * returned root view and splashRootView are creative views; the root view is always
         * clickable, and for pattern types 1, 2 and 3 ivAdContent is also clickable and is the
         * image target.
         */
        @Override
        public void renderAdView(View view, NativeADData adm) {
            log("getTitle " + adm.getTitle() + "  getDesc " + adm.getDesc());

            if (null != adm.getAdLogo()) {
                ivAdLogo.setVisibility(View.VISIBLE);
                ivAdLogo.setImageBitmap(adm.getAdLogo());
            } else {
                ivAdLogo.setVisibility(View.GONE);
            }

            List<View> clickViews = new ArrayList<>();
            clickViews.add(view);

            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(view);
            creativeViews.add(splashRootView);

            List<ImageView> imageViews = new ArrayList<>();

            //判断广告样式
            int patternType = adm.getAdPatternType();//获取广告的样式
            log("patternType " + patternType);

            if (patternType == 1 || patternType == 2 || patternType == 3) {
                clickViews.add(ivAdContent);
                imageViews.add(ivAdContent);
            }

            // Clicks are forwarded as notifyClickAd and exposure as notifyShowAd, while errors and
            // status changes are only logged.
            adm.bindViewForInteraction(context, view, clickViews, creativeViews, dislikeBtn, new NativeADEventListener() {
                @Override
                public void onADError(WindAdError adError) {
                    log("onADError error code :" + adError.toString());
                }

                @Override
                public void onADClicked() {
                    log("onADClicked: ");
                    notifyClickAd();
                }

                @Override
                public void onADExposed() {
                    log("onADExposed: ");
                    if (!isShow) {
                        isShow = true;
                        notifyShowAd();
                    }
                }

                @Override
                public void onADStatusChanged(String status) {
                    log("onADStatusChanged: " + status);
                }

            });
            // Only called when the pattern type is 1, 2 or 3, since no other case adds an image
            // view.
            if (!imageViews.isEmpty()) {
                //将ImageView的列表传入该方法
                adm.bindImageViews(context, imageViews, 0);
            }

            // The call-to-action text is only logged.
            String ctaText = adm.getCTAText();//获取行为指引文案
            log("ctaText:" + ctaText);
        }

        /**
         * Returns null on any exception, such as a package that cannot be found; createView treats
         * null as no icon.
         */
        public Drawable getAppIcon(Context context) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                        UserApp.getAppPkgName(context), 0);
                Drawable appIcon = applicationInfo.loadIcon(packageManager);
                return appIcon;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    }


}
