/*
 * Loads a Sigmob native unified ad and shows it as a full-screen interstitial whose card is built
 * entirely in code. startRequestAd parses the configured ids, initializes the SDK and starts a
 * load on the UI thread through nativeAdLoadListener. A non-empty result sets isloaded, keeps the
 * data list and starts a Volley download of the first ad's icon. startShowAd then builds a
 * WindNativeAdContainer and hands it with the inner render to the SDK, which builds and fills the
 * card through createView and renderAdView; the close button appears after a configurable delay
 * once the ad is exposed. The isloaded and isShowAd flags are shared by the request, show and
 * clear paths and are reset at the start of each request.
 */
package com.jh.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextPaint;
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
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.TypeUtil;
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

public class SigmobNativeInterstitialAdapter extends DAUVideoIntersAdapter {
    /**
     * Platform id, also prefixed to every log line through TAG.
     */
    public static final int ADPLAT_ID = 779;
    /**
     * The request and ad objects outlive a single request, so a later request reuses them and only
     * swaps in the current placement id.
     */
    private WindNativeAdRequest nativeAdRequest;
    private WindNativeUnifiedAd nativeUnifiedAd;
    /**
     * Rebuilt on every show by initIntersView and attached to the activity's content by
     * startShowAd.
     */
    private WindNativeAdContainer parentView;
    private String mPid;
    /**
     * Start time of the current request, used only to log load latency in onFeedAdLoad.
     */
    private long mTime;

    private VolleySingleton singleton;

    private String TAG = "" + ADPLAT_ID + "------Sigmob Native Interstitial ";

    /**
     * Ads from the last successful load; only the first element is rendered and used for the icon
     * URL.
     */
    private List<NativeADData> adDataList;
    private ImageRequest imageRequest;
    /**
     * Filled asynchronously by getIcon; if the download has not finished when the ad is shown, the
     * render gets no icon and lays out a zero-sized icon view.
     */
    private Bitmap iconBitmap;

    /**
     * True from a successful load until the next request or a cache clear.
     */
    private boolean isloaded = false;
    /**
     * Set after the first exposure so notifyShowAd and the close-button timer run once per
     * request.
     */
    private boolean isShowAd = false;

    public SigmobNativeInterstitialAdapter(Context ctx, DAUInterstitialConfig moduleConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener listener) {
        super(ctx, moduleConfig, adPlatConfig,listener);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // ctx is always treated as an Activity; nothing is reset once it is gone or finishing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        isShowAd = false;
        isloaded = false;

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout only delegates to the base finish; late SDK callbacks are then dropped by the
        // isTimeOut checks in the listener.
        finish();
    }

    /**
     * Expects adIdVals as "appid,appkey,placementId", so "a,b,c" gives appid a, appkey b and mPid
     * c, and any parts after the third are ignored. Returns false without loading when there are
     * fewer than three parts, any part is empty, or the activity is missing or finishing. Returns
     * true as soon as the load is queued, before any result arrives.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始 " + adPlatConfig.adIdVals + " SigmobNativeInterstitialAdapter " + this);
        // Flags are cleared before any early return, so isLoaded reports false even when this
        // request is rejected.
        isShowAd = false;
        isloaded = false;
        // String.split drops trailing empty strings, so "a,b," yields only two parts and the
        // request is rejected by the length check.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return false;
        }

        String appid = adIds[0];
        String appkey = adIds[1];
        mPid = adIds[2];

        log("appid : " + appid);
        log("appkey : " + appkey);
        log("mPid : " + mPid);

        if (TextUtils.isEmpty(appid)
                || TextUtils.isEmpty(appkey)
                || TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The SDK is initialized with the application context on each request before any load is
        // issued.
        SigmobAdSdkManager.getInstance().initSDK(UserApp.curApp(), appid, appkey);

        mTime = System.currentTimeMillis();
        // The Volley queue must be ready here because the icon download is started from the load
        // callback.
        singleton = VolleySingleton.getInstance(UserApp.curApp());

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                log("nativeAdRequest " + nativeAdRequest + " nativeUnifiedAd " + nativeUnifiedAd);

                if (nativeAdRequest != null && nativeUnifiedAd != null) {
                    nativeAdRequest.setPlacementId(mPid);
                    nativeUnifiedAd.loadAd(nativeAdLoadListener);
                } else {
                    // First request: builds a new request for the placement with a user_id option
                    // set to an empty string.
                    Map<String, Object> options = new HashMap<String, Object>();
                    options.put("user_id", "");
                    nativeAdRequest = new WindNativeAdRequest(mPid, "", 1, options);
                    nativeUnifiedAd = new WindNativeUnifiedAd((Activity) ctx, nativeAdRequest);
                    nativeUnifiedAd.loadAd(nativeAdLoadListener);
                }


            }
        });

        return true;
    }

    /**
     * Both callbacks drop their result when isTimeOut is set or the activity is gone, so a late
     * answer after requestTimeOut reports neither success nor failure.
     */
    WindNativeUnifiedAd.NativeAdLoadListener nativeAdLoadListener = new WindNativeUnifiedAd.NativeAdLoadListener() {
        @Override
        public void onFeedAdLoad(java.lang.String p0) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                log("onFeedAdLoad isTimeOut" + isTimeOut);
                return;
            }
            if (null == nativeUnifiedAd) {
                return;
            }
            List<NativeADData> data = nativeUnifiedAd.getNativeADDataList();
            // Success needs a non-empty list; a null or empty list is reported as a request
            // failure.
            if (null != data && data.size() > 0) {
                log("请求成功 time " + (System.currentTimeMillis() - mTime));
                // notifyRequestAdSuccess is called before isloaded and adDataList are set.
                notifyRequestAdSuccess();
                isloaded = true;
                adDataList = data;

                String imgUrl = adDataList.get(0).getIconUrl();
                log("iconUrl " + imgUrl);

                // The icon download is started only when the first ad has a non-empty icon URL.
                if (!TextUtils.isEmpty(adDataList.get(0).getIconUrl())) {
                    getIcon(imgUrl);
                }
            } else {
                notifyRequestAdFail("广告数据为空");
            }
        }

        @Override
        public void onError(WindAdError error, String p1) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                log("onError isTimeOut" + isTimeOut);
                return;
            }
            notifyRequestAdFail(error.getMessage());
        }
    };

    /**
     * 下载Bitmap
     *
     * @param imgUrl
     */
    private void getIcon(String imgUrl) {
        // With Volley's ImageRequest a max width and height of 0 mean no downscaling, so the icon
        // is decoded at full size; RGB_565 stores it at two bytes per pixel with no alpha.
        int mMaxWidth = 0;
        int mMaxHeight = 0;
        imageRequest = new ImageRequest(
                imgUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        log(" onResponse Img bitmap : " + response);
                        iconBitmap = response;
                    }
                },
                mMaxWidth,
                mMaxHeight,
                ImageView.ScaleType.FIT_XY,
                Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed download is only logged and leaves iconBitmap untouched.
                        log(" 请求IMG图片失败 : ");
                    }
                });

        if (null != singleton) {
            singleton.addToRequestQueue(imageRequest);
        }
    }

    /**
     * The card is built on the calling thread, and only attaching it to the window is posted to
     * the UI thread.
     */
    @Override
    public void startShowAd() {
        log(" startShowAd 展示广告 ");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        initIntersView();
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // initIntersView returns early when there is no ad data, leaving parentView as it
                // was, possibly null.
                if (parentView != null) {
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }

                    // A View can have only one parent and addView throws if it already has one, so
                    // the container is first detached from any earlier parent.
                    ViewGroup parent = (ViewGroup) parentView.getParent();
                    if (parent != null) {
                        parent.removeView(parentView);
                    }

                    ((Activity) ctx).addContentView(parentView, new ViewGroup.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

            }
        });

    }


    /**
     * Builds a fresh container for the first loaded ad and passes it, together with a new render,
     * to connectAdToView, which lets the SDK build the ad view through the render's createView and
     * renderAdView.
     */
    private void initIntersView() {
        if (adDataList == null || adDataList.size() == 0) {
            return;
        }

        if (ctx == null) {
            return;
        }

        NativeADData adData = adDataList.get(0);
        log("initIntersView");
        parentView = new WindNativeAdContainer((Activity) ctx);

        SigmobNativeInterstitialAdRender render = new SigmobNativeInterstitialAdRender();
        // The icon is passed along only if the Volley download has already finished.
        if (iconBitmap != null) {
            render.setIconBitmap(iconBitmap);
        }

        adData.connectAdToView((Activity) ctx, parentView, render);
    }


    /**
     * Builds the interstitial card in code and keeps references to its child views, because
     * renderAdView fills and binds the fields that createView sets.
     */
    class SigmobNativeInterstitialAdRender implements WindNativeAdRender<NativeADData> {
        private Button dislikeBtn;
        private RelativeLayout container;

        private ImageView imageView;
        private ImageView ad_logo;
        private Handler myHandler = new Handler();
        private Button tvAction;
        private Bitmap iconBitmap;
        private TextView titleView, descView;
        private Context context;
        private Button closeBtn;
        private FrameLayout frameLayout;

        @SuppressLint("ResourceType")
        @Override
        public View createView(Context context, int viewType) {
            if (context == null) {
                return null;
            }

            log("---------createView----------" + viewType);
            this.context = context;


            container = new RelativeLayout(context);
            container.setBackgroundColor(Color.argb(160, 0, 0, 0));
            // Returning true consumes every touch on the dimmed backdrop, so nothing under the
            // overlay reacts while the ad is up.
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            View shapeView = new View(context);
            container.addView(shapeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

            int screenWidth = CommonUtil.getScreenWidth(context);
            int imgHeight = screenWidth/2;
            RelativeLayout nativeRender = new RelativeLayout(context);
            nativeRender.setBackgroundColor(Color.WHITE);
            nativeRender.setId(10);
            RelativeLayout.LayoutParams nativeRenderParams = new RelativeLayout.LayoutParams(screenWidth * 9 / 10, imgHeight + CommonUtil.dip2px(context, 54.0f));
            nativeRenderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(nativeRender, nativeRenderParams);

            frameLayout = new FrameLayout(context);
            // This id is what the bottom strip's BELOW rule refers to.
            frameLayout.setId(11);
            nativeRender.addView(frameLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight));

            //用来显示大图或视频
            imageView = new ImageView(context);
            imageView.setId(102);
            frameLayout.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            //添加广告标识
            ad_logo = new ImageView(context);
            ad_logo.setId(101);
            // The 15dp square size of the ad logo is reused for the close button and to offset the
            // ad text label.
            int negLogoHeight = CommonUtil.dip2px(context, 15.0f);
            int negLogoWidth = negLogoHeight;
            RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(negLogoWidth, negLogoHeight);
            logoLp.setMargins(10, 10, 0, 0);
            ad_logo.setLayoutParams(logoLp);
            nativeRender.addView(ad_logo);


            TextView textView = new TextView(context);
            textView.setBackgroundColor(Color.argb(180, 30, 30, 30));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(11);
            textView.setText("广告");
            RelativeLayout.LayoutParams AdTextViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The text label sits 14 px to the right of the logo, which itself has a 10 px left
            // margin.
            AdTextViewParams.setMargins(negLogoWidth + 14, 10, 0, 0);
            nativeRender.addView(textView, AdTextViewParams);


            int interstitial_close_id = CtUrlHelper.getIdByName("drawable", "ic_ad_close");
            // -1 means the close drawable was not found; the card is then returned without the
            // close button and the whole bottom strip.
            if (interstitial_close_id == -1) {
                return container;
            }
            Drawable drawableNormal = context.getResources().getDrawable(interstitial_close_id);
            closeBtn = new Button(context);
            closeBtn.setBackgroundDrawable(drawableNormal);
            closeBtn.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams closeBtnParames = new RelativeLayout.LayoutParams(negLogoWidth, negLogoHeight);
            closeBtnParames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            closeBtnParames.setMargins(0,10,10,0);
            closeBtn.setLayoutParams(closeBtnParames);
            nativeRender.addView(closeBtn);
            // Starts invisible; the delayed runnable posted in onADExposed makes it visible.
            closeBtn.setVisibility(View.INVISIBLE);

            RelativeLayout bottomText = new RelativeLayout(context);
            int dp_54 = CommonUtil.dip2px(context, 54f);
            RelativeLayout.LayoutParams bottomTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dp_54);
            bottomTextParams.addRule(RelativeLayout.BELOW, frameLayout.getId());
            nativeRender.addView(bottomText, bottomTextParams);

            ImageView imageViews = new ImageView(context);
            // The title and description place themselves between this icon and the action button
            // through RIGHT_OF and LEFT_OF rules on these ids.
            imageViews.setId(13);
            imageViews.setScaleType(ImageView.ScaleType.FIT_XY);
            // With a bitmap the icon is scaled to 54dp high; without one it gets a zero size, so
            // the text sits 12 px from the strip's left edge.
            if (getIconBitmap() != null) {
                RelativeLayout.LayoutParams params = getPictureParams(context, getIconBitmap());
                params.setMargins(12, 0, 0, 0);
                imageViews.setImageBitmap(getIconBitmap());
                imageViews.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
                params.setMargins(12, 0, 0, 0);
                imageViews.setLayoutParams(params);
            }
            bottomText.addView(imageViews);
            //行动按钮
            int action_btn_margin = CommonUtil.dip2px(ctx, 5);

            GradientDrawable shape_ad_action = new GradientDrawable();
            shape_ad_action.setColor(Color.BLACK);
            shape_ad_action.setCornerRadius(5f);

            tvAction = new Button(context);
            tvAction.setId(12);
            tvAction.setBackground(shape_ad_action);
            tvAction.setGravity(Gravity.CENTER);
            tvAction.setTextColor(Color.WHITE);
            tvAction.setSingleLine();
            tvAction.setEllipsize(TextUtils.TruncateAt.END);
            tvAction.setTextSize(12);
            RelativeLayout.LayoutParams ParamsAction = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ParamsAction.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            ParamsAction.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            ParamsAction.setMargins(0,0,action_btn_margin,0);
            bottomText.addView(tvAction, ParamsAction);

            //广告描述Title
            titleView = new TextView(context);
            titleView.setTextSize(15);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(Color.BLACK);
            TextPaint tPaintTitle = titleView.getPaint();
            tPaintTitle.setFakeBoldText(true);
            // The title and description are each 25dp high, pinned to the top and the bottom of
            // the 54dp strip.
            RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(context, 25f));
            paramsTitle.addRule(RelativeLayout.RIGHT_OF,imageViews.getId());
            paramsTitle.addRule(RelativeLayout.LEFT_OF,tvAction.getId());
            paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
            titleView.setLayoutParams(paramsTitle);
            paramsTitle.setMargins(12, 0, 0, 0);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            bottomText.addView(titleView);

            //广告描述内容
            descView = new TextView(context);
            descView.setTextSize(10);
            descView.setTextColor(Color.BLACK);
            descView.setSingleLine();
            descView.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams paramsDesc = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(context, 25f));
            paramsDesc.addRule(RelativeLayout.RIGHT_OF,imageViews.getId());
            paramsDesc.addRule(RelativeLayout.LEFT_OF,tvAction.getId());
            paramsDesc.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            paramsDesc.setMargins(12, 0, 0, 0);
            descView.setLayoutParams(paramsDesc);
            descView.setGravity(Gravity.CENTER_VERTICAL);
            bottomText.addView(descView);


            //显示不感兴趣按钮，默认不显示
            dislikeBtn = new Button(context);
            // A 1x1 px button on the backdrop, passed to bindViewForInteraction in renderAdView as
            // the dislike view.
            RelativeLayout.LayoutParams dislikeParams = new RelativeLayout.LayoutParams(1, 1);
            dislikeBtn.setLayoutParams(dislikeParams);
            container.addView(dislikeBtn);
            return container;
        }

        /**
         * Scales the icon to a height of 54dp in pixels while keeping its aspect ratio. With
         * density 3 and a 100x50 bitmap, minHeight is 162.5 and scale is 3.25, giving params of
         * 325x162 after int truncation.
         */
        private RelativeLayout.LayoutParams getPictureParams(Context context, Bitmap iconBitmap) {
            int image_width = iconBitmap.getWidth();
            int image_height = iconBitmap.getHeight();
            log(" image_width : " + image_width);
            log(" image_height : " + image_height);
            float minHeight = 54f * context.getResources().getDisplayMetrics().density + 0.5f;
            float scale = minHeight / image_height;
            log(" scale : " + scale);
            image_width = (int) (image_width * scale);
            image_height = (int) (image_height * scale);
            log(" image_width : " + image_width);
            log(" image_height : " + image_height);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(image_width, image_height);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
            return params;
        }

        public View getActionView() {
            return tvAction;
        }

        public Bitmap getIconBitmap() {
            return iconBitmap;
        }

        public void setIconBitmap(Bitmap iconBitmap) {
            this.iconBitmap = iconBitmap;
        }

        /**
         * Returns the whole dimmed root, not only the media area.
         */
        public View getMediaView() {
            return container;
        }

        @Override
        public void renderAdView(View view, final NativeADData mNativeDataRef) {

            if (view == null || mNativeDataRef == null) {
                return;
            }

            log("getTitle " + mNativeDataRef.getTitle() + "  getDesc " + mNativeDataRef.getDesc());

            if (ad_logo == null) {
                return;
            }

            if (mNativeDataRef.getAdLogo() != null) {
                ad_logo.setVisibility(View.VISIBLE);
                ad_logo.setImageBitmap(mNativeDataRef.getAdLogo());
            } else {
                ad_logo.setVisibility(View.GONE);
            }

            // An empty title or description is replaced by a fixed fallback text, so neither line
            // is ever left blank.
            if (!TextUtils.isEmpty(mNativeDataRef.getTitle())) {
                titleView.setText(mNativeDataRef.getTitle());
            } else {
                titleView.setText("点开有惊喜");
            }

            if (!TextUtils.isEmpty(mNativeDataRef.getDesc())) {
                descView.setText(mNativeDataRef.getDesc());
            } else {
                descView.setText("听说点开它的人都交了好运!");

            }
            // Closing hides the render's root and detaches it from whatever holds it before
            // reporting the close.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log("点击关闭");
                    if (container != null) {
                        container.setVisibility(View.GONE);
                        ViewGroup parent = (ViewGroup) container.getParent();
                        if (parent != null) {
                            parent.removeView(container);
                        }
                    }
                    notifyCloseAd();
                }
            });

            // The whole ad view is always clickable; tvAction is registered separately as the
            // creative view.
            List<View> clickInteractionViewList = new ArrayList<>();
            clickInteractionViewList.add(view);

            List<View> creativeList = new ArrayList<>();
            creativeList.add(tvAction);

            //广告可以点击的view集合
            List<ImageView> normalImageViews = new ArrayList<>();

            int patternType = mNativeDataRef.getAdPatternType();
            log("patternType " + patternType);
            // 1、2、3 为图片类广告，4 为视频广告
            switch (patternType) {
                case 1:
                case 2:
                    clickInteractionViewList.add(imageView);
                    normalImageViews.add(imageView);
                    break;
                case 4:

                    break;
                case 3:
                    clickInteractionViewList.add(imageView);
                    normalImageViews.add(imageView);
                    break;
            }


            mNativeDataRef.bindViewForInteraction(context, view, clickInteractionViewList, creativeList, dislikeBtn, new NativeADEventListener() {
                @Override
                public void onADError(WindAdError error) {

                    log("onADError error code :" + error.toString());

                }

                @Override
                public void onADClicked() {

                    log("onADClicked: ");
                    notifyClickAd();
                }

                @Override
                public void onADExposed() {
                    log("onADExposed: ");
                    // Only the first exposure per request reports the show and schedules the close
                    // button.
                    if (!isShowAd) {
                        notifyShowAd();
                        // The close-button delay comes from the online parameter
                        // delay_show_closebutton in seconds and defaults to "1" when empty. A
                        // value of "3" shows the button after 3000 ms.
                        String delay_time = BaseActivityHelper.getOnlineConfigParams(SigmobNativeInterstitialAdRender.this.context, "delay_show_closebutton");
                        log(" delay_show_closebutton " + delay_time);

                        if (TextUtils.isEmpty(delay_time)) {
                            delay_time = "1";
                            log(" delay_show_closebutton 默认值" + "1");
                        }
                        final int delayTime = TypeUtil.ObjectToInt(delay_time);
                        if (myHandler != null) {
                            // myHandler was created without a Looper argument, so the runnable
                            // runs on the Looper of the thread that constructed the render.
                            myHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (closeBtn != null) {
                                        closeBtn.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, delayTime * 1000);
                        }
                        isShowAd = true;
                    }
                }

                @Override
                public void onADStatusChanged(String status) {

                    // Each status string from the SDK becomes the action button text through
                    // updateAdAction.
                    if (context==null||((Activity)context).isFinishing()){
                        return;
                    }
                    log("onADStatusChanged: " + status);
                    updateAdAction(status);
                }
            });

            //如果广告有可以点击的图片，需要增加图片点击时间监控
            if (!normalImageViews.isEmpty()) {
                mNativeDataRef.bindImageViews(context, normalImageViews, 0);
            } else {
                // For video ads the static image view is hidden and the SDK's media view is bound
                // into frameLayout; the media callbacks only log.
                if (patternType == 4) {
                    imageView.setVisibility(View.GONE);
                    //如果是视频的播放，需要增加videoView
                    mNativeDataRef.bindMediaView(context, frameLayout, new NativeADData.NativeADMediaListener() {
                        @Override
                        public void onVideoLoad() {
                            log("onVideoLoad: ");
                        }

                        @Override
                        public void onVideoError(WindAdError error) {
                            log("onVideoError: " + error.toString());
                        }

                        @Override
                        public void onVideoStart() {
                            log("onVideoStart: ");
                        }

                        @Override
                        public void onVideoPause() {
                            log("onVideoPause: ");
                        }

                        @Override
                        public void onVideoResume() {
                            log("onVideoResume: ");
                        }

                        @Override
                        public void onVideoCompleted() {
                            log("onVideoCompleted: ");
                        }
                    });
                }
            }
            // The initial button text is the ad's CTA text, which later status changes overwrite.
            String ctaText = mNativeDataRef.getCTAText();
            log("ctaText:" + ctaText);
            updateAdAction(ctaText);
        }

        /**
         * An empty status makes the button INVISIBLE rather than GONE, so it keeps its space and
         * the text views' LEFT_OF rules keep the same anchor.
         */
        private void updateAdAction(String status) {
            if (tvAction == null) {
                return;
            }
            if (!TextUtils.isEmpty(status)) {
                tvAction.setText(status);
                tvAction.setVisibility(View.VISIBLE);
            } else {
                tvAction.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Every message goes to the debug logger with the TAG prefix.
     */
    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }


}
