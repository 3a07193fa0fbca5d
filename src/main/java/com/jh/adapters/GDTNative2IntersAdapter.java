/*
 * Loads one native ad from the SDK and shows it as a full-screen interstitial built by hand from
 * Android views. startRequestAd reads the app and position ids and starts the load.
 * mNativeADUnifiedListener takes the first ad returned; for video ads it also fetches the icon
 * through Volley before reporting success. startShowAd then builds the overlay in initIntersView,
 * attaches it to the activity, and binds clicks and, for video, the media player. The fields
 * mAdData, mContainer, mMediaView, intersRootView and isRquestSuccess carry state between these
 * steps, and onFinishClearCache releases all of it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.velrivex.caipu.R;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DevicesUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Interstitial adapter whose ctx must be an Activity, because the load guards, showing and view
 * building all cast it. Ads whose getAdPatternType() returns 2 are handled as video and get a
 * different layout. All other pattern types are treated as a single image.
 */
public class GDTNative2IntersAdapter extends DAUInterstitialAdapter {

    public GDTNative2IntersAdapter(Context ctx, DAUInterstitialConfig dmConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener listener) {
        super(ctx, dmConfig, adPlatConfig, listener);
    }

    private static String TAG = "667------GDT Native 2.0 Inters ";
    public static final int ADPLAT_ID = 667;
    private VolleySingleton singleton;
    private ImageRequest imageRequest;
    /**
     * Time at which the last request started. The load callbacks log the elapsed time since then.
     */
    private long time = 0;
    private NativeUnifiedAD mAdManager;
    private NativeUnifiedADData mAdData;
    private NativeAdContainer mContainer;
    private MediaView mMediaView;
    private RelativeLayout intersRootView=null;
    private Bitmap mIconImgBitmap;
    private ImageView picView=null;
    /**
     * Size of the ad picture scaled to the screen. It is computed in initIntersView and used for
     * the media view and for the offsets of the text below it.
     */
    private Size picSize;
    /**
     * Only the load callbacks set this to true. A failure, a close click or onFinishClearCache
     * sets it back to false, and isLoaded simply returns it.
     */
    private boolean isRquestSuccess = false;
    /**
     * Used only as a presence check: if the close drawable cannot be resolved, no request is made.
     */
    private int closePicId = -1;


    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if(DevicesUtils.isTabletDevice(ctx)){
            log("屏蔽平板广告请求");
            return false;
        }

        isRquestSuccess = false;
        closePicId = CtUrlHelper.getAndroidResourceIdOfURL("res://drawable//ic_ad_close");
        if(closePicId == -1){
            log("未找到关闭按钮");
            return false;
        }
        String adIdsStr = adPlatConfig.adIdVals;
        // adIdVals is expected as "appid,posid". Any entries after the second are ignored.
        String[] adIdsStrs = adIdsStr.split(",");
        //广告请求时间
        time = System.currentTimeMillis();
        String appid, posid;
        if (adIdsStrs.length >= 2) {
            appid = adIdsStrs[0];
            posid = adIdsStrs[1];
        } else {
            return false;
        }
        // The SDK is initialised with the app id before NativeUnifiedAD is created, and
        // loadData(1) asks for a single ad.
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(posid) && ctx != null && !((Activity) ctx).isFinishing()) {

            GDTAdApp.getInstance().initSDK(ctx, appid);
            log(" appid : " + appid);
            log(" pid : " + posid);
            singleton = VolleySingleton.getInstance(UserApp.curApp());
            singleton = VolleySingleton.getInstance(UserApp.curApp());

            mAdManager = new NativeUnifiedAD(ctx, posid, mNativeADUnifiedListener);
            mAdManager.loadData(1);

            return true;
        } else {
            return false;
        }
    }


    private void log(String msg) {
        // The prefix is rebuilt from the configured platId on every call, so log lines carry the
        // actual platform id and not the static default.
        TAG = adPlatConfig.platId + "------GDT Native 2.0 Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }


    @Override
    public boolean isLoaded() {
        return isRquestSuccess;
    }

    @Override
    public void startShowAd() {
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initIntersView(mIconImgBitmap);
                Activity activity = (Activity) ctx;
                if (activity != null && !activity.isFinishing() 
                        && intersRootView != null && isRquestSuccess) {
                    log(" 展示广告");
                    RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Detaching from any previous parent first keeps addContentView from failing
                    // when the same root is still attached.
                    ViewGroup mViewGroup = (ViewGroup) intersRootView.getParent();
                    if (mViewGroup != null) {
                        mViewGroup.removeView(intersRootView);
                    }
                    notifyShowAd();
                    activity.addContentView(intersRootView, vlp);
                    // Clicks are bound only after the overlay is part of the activity's window,
                    // and after notifyShowAd has been reported.
                    addClickView();
                    if(mAdData.getAdPatternType() == 2){
                        //当广告加载好，并且Activity展示后，且该广告为视频广告，绑定MediaView
                        bindMediaView();
                    }

                }
            }
        });

    }

    /**
     * Registers every direct child of mContainer as clickable: the picture, or the media view,
     * icon and two text views. Any click reported by the SDK is forwarded as notifyClickAd.
     * Exposure and errors are only logged.
     */
    private void addClickView(){
        List<View> clickViewList = new ArrayList<>();
        ViewGroup rootView = (ViewGroup) mContainer;      //mContainer为容器
        for (int i = 0; i < rootView.getChildCount(); i++) {
            clickViewList.add(rootView.getChildAt(i));
        }
        mAdData.bindAdToView(ctx, mContainer, null, clickViewList);
        mAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {       //广告曝光
                log("onADExposed");
            }
            @Override
            public void onADClicked() {       //广告被点击
                notifyClickAd();
                log("onADClicked");
            }
            @Override
            public void onADError(AdError error) {
                log("onADError");
            }
            @Override
            public void onADStatusChanged() {
            }
        });
    }

    /**
     * Video plays automatically and muted, with a cover image and a progress bar. The detail page
     * is enabled and user playback control is disabled. Every media callback only logs.
     */
    private void bindMediaView() {
        //对视频的配置场景
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
        builder.setAutoPlayMuted(true);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);
        VideoOption videoOption = builder.build();

        mAdData.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                log(" onVideoInit");
            }
            @Override
            public void onVideoLoading() {
                log(" onVideoLoading");
            }
            @Override
            public void onVideoReady() {
                log(" onVideoReady");
            }
            @Override
            public void onVideoLoaded(int videoDuration) {
                log(" onVideoLoaded");
            }
            @Override
            public void onVideoStart() {
                log(" onVideoStart");
            }
            @Override
            public void onVideoPause() {
                log(" onVideoPause");
            }
            @Override
            public void onVideoResume() {
                log(" onVideoResume");
            }
            @Override
            public void onVideoCompleted() {
                log(" onVideoCompleted");
            }
            @Override
            public void onVideoError(AdError error) {
                log(" onVideoError");
            }
            @Override
            public void onVideoStop() {
                log(" onVideoStop");
            }
            @Override
            public void onVideoClicked() {
                log(" onVideoClicked");
            }
        });

    }


    NativeADUnifiedListener mNativeADUnifiedListener = new NativeADUnifiedListener() {

        @Override
        public void onADLoaded(List<NativeUnifiedADData> ads) {
            // Results that arrive after the inherited timeout flag is set, or after the activity
            // has started finishing, are dropped without notifying anyone.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                if (ads != null && ads.size() != 0) {
                    log("广告成功  ads.size() : " + ads.size());
                    NativeUnifiedADData adItem = ads.get(0);
                    mAdData = adItem;
                    //广告请求成功
                    final int INIT_TYPE = adItem.getAdPatternType();
                    // 2: 视频广告，需先加载图标
                    if(INIT_TYPE == 2){
                        String src = adItem.getIconUrl();
                        log("广告成功  视频 IconUrl: " + src);
                        imageRequest = new ImageRequest(src, new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                                    if (bitmap != null) {
                                        log("网络图片请求成功，耗时：" + (System.currentTimeMillis() - time));
                                        isRquestSuccess = true;
                                        notifyRequestAdSuccess();
                                        mIconImgBitmap = bitmap;
                                    }
                                }
                            }
                        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                                    log("网络图片请求失败");
                                    isRquestSuccess = false;
                                    notifyRequestAdFail("网络图片请求失败");
                                }
                            }
                        });
                        singleton.addToRequestQueue(imageRequest);
                    }else {
                        // Image ads need no extra download: the SDK fills picView itself through
                        // bindImageViews.
                        log("图文素材请求成功，耗时：" + (System.currentTimeMillis() - time));
                        isRquestSuccess = true;
                        notifyRequestAdSuccess();
                        
                    }
                } else {
                    log(" ads is null or size = 0");
                    isRquestSuccess = false;
                    notifyRequestAdFail("ads is null or size = 0");
                }
            }
        }

        @Override
        public void onNoAD(AdError error) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                String msg = String.format("fail code:%s, msg:%s", error.getErrorCode(),
                        error.getErrorMsg());
                log(msg);
                isRquestSuccess = false;
                notifyRequestAdFail(msg);
            }
        }
    };

    /**
     * Builds the overlay. It is a translucent black RelativeLayout that consumes every touch, so
     * the screen underneath cannot be used while the ad shows. The ad container (id 1000) is
     * centred in it, and the close button and countdown badge are positioned relative to that id.
     */
    private void initIntersView(Bitmap iconImgBitmap) {
        log("网络图片请求成功");
        intersRootView = new RelativeLayout(ctx);
        intersRootView.setBackgroundColor(Color.argb(0xA0, 0, 0, 0));
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        picSize = getPictureParams(ctx, false);
        log("图片尺寸：" + picSize.width + "  " + picSize.height);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(picSize.width, picSize.height);
        llp.addRule(RelativeLayout.CENTER_IN_PARENT);
        picView = new ImageView(ctx);
        picView.setScaleType(ImageView.ScaleType.FIT_XY);

        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(picView);
        // The SDK loads the ad picture into picView. For video ads picView is bound but never
        // added to the layout.
        mAdData.bindImageViews(imageViews, 0);

        mContainer = new NativeAdContainer(ctx);
        mContainer.setId(1000);

        // The video layout stacks the media view at picSize, then a 50 dp icon 10 px below it. The
        // title and description sit to the right of the icon, 50 dp + 10 px from the left edge.
        // The description is 20 dp lower than the title. The container then wraps its content
        // instead of taking picSize.
        if(mAdData.getAdPatternType() == 2){
            mMediaView = new MediaView(ctx);
            mContainer.setBackgroundColor(Color.WHITE);
            picSize = getPictureParams(ctx, false);
            FrameLayout.LayoutParams mediaV_lp = new FrameLayout.LayoutParams(picSize.width, picSize.height);
            mContainer.addView(mMediaView,mediaV_lp);

            ImageView iconView = new ImageView(ctx);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setImageBitmap(iconImgBitmap);
            FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(CommonUtil.dip2px(ctx, 50), CommonUtil.dip2px(ctx, 50));
            // Places the icon row directly below the media view, whose height is picSize.height.
            iconLp.topMargin = picSize.height + 10;
            iconLp.bottomMargin = 10;
            mContainer.addView(iconView,iconLp);

            TextView titleTv = new TextView(ctx);
            titleTv.setText(mAdData.getTitle());
            //设置标题文本颜色
            titleTv.setTextColor(Color.BLACK);
            titleTv.setMaxLines(1);
            FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            titleLp.topMargin = picSize.height + 15;
            //设置标题文本位置
            titleLp.leftMargin = CommonUtil.dip2px(ctx, 50) + 10;
            mContainer.addView(titleTv, titleLp);

            TextView infoTv = new TextView(ctx);
            infoTv.setText(mAdData.getDesc());
            //设置描述文本颜色
            infoTv.setTextColor(Color.BLACK);
            infoTv.setMaxLines(1);
            FrameLayout.LayoutParams descLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            descLp.topMargin = picSize.height + 15 + CommonUtil.dip2px(ctx, 20);
            descLp.leftMargin = iconView.getWidth();
            //设置描述文本位置
            descLp.leftMargin = CommonUtil.dip2px(ctx, 50) + 10;
            mContainer.addView(infoTv, descLp);
            llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            llp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }else{
            mContainer.addView(picView);
        }
        
        if(intersRootView != null){
            intersRootView.addView(mContainer, llp);
        }
        
        // Image ads use the outside-style close drawable placed above the container. Video ads use
        // ic_ad_close placed inside the container's top-right corner with 10 dp margins.
        Drawable closeDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close_outview);
        if(mAdData != null && mAdData.getAdPatternType() == 2) {
            closeDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close"));
        }
        int closeWidth = closeDrawable.getIntrinsicWidth();
        int closeHeight = closeDrawable.getIntrinsicHeight();
        // The button is 1.5 times the drawable's intrinsic size; for example, 40×40 becomes 60×60.
        llp = new RelativeLayout.LayoutParams((int) (closeWidth * 1.5), (int) (closeHeight * 1.5));
        if(mAdData != null && mAdData.getAdPatternType() == 2) {
            llp.addRule(RelativeLayout.ALIGN_TOP, mContainer.getId());
            llp.setMargins(0, CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 10), 0);
        }else{
            llp.addRule(RelativeLayout.ABOVE, mContainer.getId());
        }
        
        llp.addRule(RelativeLayout.ALIGN_RIGHT, mContainer.getId());

        Button close = new Button(ctx);
        close.setBackgroundDrawable(closeDrawable);
        close.setId(2);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intersRootView != null) {
                    ViewGroup vg = (ViewGroup) intersRootView.getParent();
                     vg.removeView(intersRootView);
                }
                notifyCloseAd();
                isRquestSuccess = false;
            }
        });
        if(intersRootView != null) {
            intersRootView.addView(close, llp);
        }

        TextView tvCountDown = new TextView(ctx);

        OvalShape ovalShape = new OvalShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
        shapeDrawable.getPaint().setColor(Color.WHITE);
        tvCountDown.setBackground(shapeDrawable);
        // The 40 dp white badge sits at the same top-right spot as the video close button, so the
        // button replaces it when the countdown ends.
        tvCountDown.setId(20);

        tvCountDown.setTextSize(14);
        tvCountDown.setTextColor(Color.BLACK);
        tvCountDown.setGravity(Gravity.CENTER);
        llp = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 40),CommonUtil.dip2px(ctx, 40));
        llp.addRule(RelativeLayout.ALIGN_TOP, mContainer.getId());
        llp.addRule(RelativeLayout.ALIGN_RIGHT, mContainer.getId());
        llp.setMargins(0, CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 10), 0);
        if(intersRootView != null) {
            intersRootView.addView(tvCountDown, llp);
        }

        if(mAdData != null && mAdData.getAdPatternType() == 2) {
            close.setVisibility(View.GONE);
            tvCountDown.setVisibility(View.VISIBLE);

            // 视频广告先倒计时，结束后再显示关闭按钮
            Handler handler = new Handler();
            // Ticks once per second on the handler of the thread that built the view. Each tick
            // shows the truncated value and then subtracts 1. With getCountDown() at 3, the badge
            // shows 3, 2 and 1; at the fourth tick the value is 0, so the badge hides and the
            // close button appears. With 2.5, the badge shows 2, 1 and 0 before the close button
            // appears.
            handler.post(new Runnable() {
                double countDown = getCountDown();
                @Override
                public void run() {
                    if (countDown > 0) {
                        tvCountDown.setText("" + (int) countDown);
                        handler.postDelayed(this, 1000);
                    } else {
                        tvCountDown.setVisibility(View.GONE);
                        close.setVisibility(View.VISIBLE);
                    }
                    countDown--;
                }
            });
        }else{
            close.setVisibility(View.VISIBLE);
            tvCountDown.setVisibility(View.GONE);
        }

    }

    class Size {
        public int width, height;
    }

    /**
     * Fits the ad picture into the screen, or into 90% of it when isfull is false, while keeping
     * its aspect ratio. When width is the tighter limit, the width ratio is used. Otherwise the
     * height ratio is used, minus 50 dp. Example: a 972×1728 area and a 1280×720 picture give
     * ratios 0.759 and 2.4, so the size is 972×546. A 1728×972 area with the same picture gives
     * equal ratios, so it takes the height branch: if 50 dp is 150 px, (972−150)/720 ≈ 1.142,
     * which gives 1461×822.
     */
    private Size getPictureParams(Context context, boolean isfull) {
        float deviceWidth = (float) BaseActivityHelper.getScreenWidth(context);
        float deviceHeight = (float) BaseActivityHelper.getScreenHeight(context);
        float imageWidth = (float) mAdData.getPictureWidth();
        float imageHeight = (float) mAdData.getPictureHeight();
        if(!isfull){
            deviceWidth = deviceWidth * 0.9f;
            deviceHeight = deviceHeight * 0.9f;
        }
        float resizeX = deviceWidth / imageWidth;
        float resizeY = deviceHeight / imageHeight;

        float resizeRatio;
        // The strict comparison sends equal ratios to the height branch, which leaves the 50 dp
        // margin.
        if (resizeY > resizeX) {
            resizeRatio = resizeX;
        } else {
            resizeRatio = (deviceHeight - CommonUtil.dip2px(context, 50)) / imageHeight;
        }
        int width = (int) (imageWidth * resizeRatio);
        int height = (int) (imageHeight * resizeRatio);
        Size size = new Size();
        size.width = width;
        size.height = height;
        return size;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        isRquestSuccess = false;
        if(imageRequest != null){
            imageRequest.cancel();
        }
        if(intersRootView != null){
            intersRootView.removeAllViews();
            ViewGroup rootView = (ViewGroup) intersRootView.getParent();
            if(rootView != null){
                rootView.removeView(intersRootView);
            }
            intersRootView = null;
        }


        if(mAdData!=null){
            mAdData.setNativeAdEventListener(null);
            mAdData.destroy();
        }

        if(mAdManager != null){
            mAdManager = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only video ads are resumed, because only they hold a bound media view.
        if(mAdData != null && mAdData.getAdPatternType() == 2) {
            mAdData.resume();
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

}
