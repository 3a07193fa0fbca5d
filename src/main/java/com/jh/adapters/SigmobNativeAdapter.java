/*
 * Loads one Sigmob native ad, builds its views by hand and passes them to the base adapter as a
 * content map. startRequestAd reads the app id, app key and placement id from the config and
 * starts the SDK load on the UI thread. nativeAdLoadListener takes the loaded list, fetches the
 * first ad's icon through Volley and then calls requestSuccess. requestSuccess hands the inner
 * renderer to connectAdToView, and the renderer's createView and renderAdView callbacks bind
 * clicks, exposure and media. All of these share adDataList, nativeUnifiedAd and the one-shot
 * isShowAd flag, which onFinishClearCache resets and releases.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;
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

/**
 * sigmob自渲染
 */
public class SigmobNativeAdapter extends DAUNativeAdapter {
    /**
     * Prefix added to every message written through log(), so all lines from this adapter can be
     * filtered together.
     */
    private String TAG = "692------Sigmob Native ";
    /**
     * 厂商id
     */
    public static final int ADPLAT_ID = 692;
    /**
     * Third comma-separated value of adIdVals. It is set on each startRequestAd call and used as
     * the placement id of the native request.
     */
    private String mPid;
    /**
     * Built together with nativeAdRequest on the UI thread. onFinishClearCache destroys it and
     * sets it to null, so the load callbacks check it for null before reading ads.
     */
    private WindNativeUnifiedAd nativeUnifiedAd;
    private WindNativeAdRequest nativeAdRequest;
    /**
     * 请求ad数据的集合
     */
    private List<NativeADData> adDataList;
    /**
     * Volley request for the first ad's icon. Its response and error handlers both lead to
     * requestSuccess.
     */
    private ImageRequest imageRequest;

    public SigmobNativeAdapter(Context context, DAUNativeConfig adPlatConfig, DAUAdPlatDistribConfig adPlatConfig1, DAUNativeCoreListener nativeCoreListener) {
        super(context, adPlatConfig, adPlatConfig1, nativeCoreListener);
    }

    /**
     * Set in startRequestAd. If it is still null when getIcon runs, the icon request is never
     * queued and requestSuccess is not reached.
     */
    private VolleySingleton singleton;
    /**
     * Makes notifyShowAd fire at most once per load even when onADExposed repeats. startRequestAd
     * and onFinishClearCache reset it to false.
     */
    private boolean isShowAd = false;

    @Override
    public boolean startRequestAd(int index) {
        isShowAd = false;
        log("广告开始 " + adPlatConfig.adIdVals);

        // For adIdVals "a,b,c" this gives appid "a", appkey "b" and mPid "c". Values after the
        // third are ignored, and fewer than three parts return false.
        String[] adValStr = adPlatConfig.adIdVals.split(",");

        if (adValStr.length < 3) {
            return false;
        }
        String appid = adValStr[0];
        String appkey = adValStr[1];
        mPid = adValStr[2];

        log("appid : " + appid);
        log("appkey : " + appkey);
        log("mPid : " + mPid);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx is cast to Activity here and in every callback below, so the adapter must be built
        // with an Activity context or a ClassCastException follows.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The SDK is initialised with the application context before any request object is created
        // on the UI thread below.
        SigmobAdSdkManager.getInstance().initSDK(UserApp.curApp(), appid, appkey);
        singleton = VolleySingleton.getInstance(UserApp.curApp());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A request is built and loaded only when none exists yet. If nativeAdRequest is
                // already set, this call schedules no new load but still returns true.
                if (nativeAdRequest == null) {
                    Map<String, Object> options = new HashMap<>();
                    options.put("user_id", "");
                    //创建广告请求对象
                    nativeAdRequest = new WindNativeAdRequest(mPid, "", 1, options);
                    nativeUnifiedAd = new WindNativeUnifiedAd(((Activity) ctx), nativeAdRequest);
                    nativeUnifiedAd.loadAd(nativeAdLoadListener);

                }
            }
        });
        return true;
    }

    /**
     * 清空数据
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (ctx == null) {
            return;
        }
        isShowAd = false;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each loaded ad is destroyed and the list is set to null. requestSuccess
                    // checks for that null, so a late icon callback builds nothing.
                    if (adDataList != null && adDataList.size() > 0) {
                        for (NativeADData data : adDataList) {
                            if (data != null) {
                                data.destroy();
                            }
                        }
                        adDataList.clear();
                        adDataList = null;
                    }
                    if (nativeUnifiedAd != null) {
                        nativeUnifiedAd.destroy();
                        nativeUnifiedAd = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Delegates to the base class's finish(). After a timeout the load callbacks see isTimeOut
        // and stop.
        finish();
    }

    /**
     * 拉广告的状态
     */
    WindNativeUnifiedAd.NativeAdLoadListener nativeAdLoadListener = new WindNativeUnifiedAd.NativeAdLoadListener() {

        @Override
        public void onError(WindAdError error, String placementId) {

            log("onError " + error.getMessage() + " code " + error.getErrorCode());
            // Errors that arrive after a timeout, or after the Activity has started finishing, are
            // only logged and not reported as failures.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                log("onError isTimeOut" + isTimeOut);
                return;
            }
            notifyRequestAdFail(error.getMessage());
        }

        @Override
        public void onFeedAdLoad(String placementId) {
            // Same guards as onError, so a load that completes too late is dropped silently.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                log("onFeedAdLoad isTimeOut" + isTimeOut);
                return;
            }
            // Can be null if onFinishClearCache ran before the load finished.
            if (nativeUnifiedAd == null) {
                return;
            }
            List<NativeADData> nativeADDataList = nativeUnifiedAd.getNativeADDataList();
            if (nativeADDataList != null && nativeADDataList.size() > 0) {
                log("size: " + nativeADDataList.size());
                // The whole list is kept so onFinishClearCache can destroy every entry, but only
                // element 0 is shown.
                adDataList = nativeADDataList;
                String url = adDataList.get(0).getIconUrl();
                log("iconUrl " + url);
                // An ad without an icon URL skips the image fetch and goes straight to
                // requestSuccess with a null bitmap.
                if (!TextUtils.isEmpty(adDataList.get(0).getIconUrl())) {
                    getIcon(url);
                } else {
                    requestSuccess(null);
                }
            } else {
                notifyRequestAdFail("广告数据为空");
            }
        }
    };

    /**
     * 请求图标图片，成功后组装广告
     */
    private void getIcon(String url) {
        // maxWidth and maxHeight of 0 let Volley decode the icon at full size, in RGB_565 to halve
        // the bytes per pixel.
        imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // A response that arrives after the Activity is finishing is ignored, so no views
                // are built on a dead Activity.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log(" onResponse Img bitmap : " + response);
                requestSuccess(response);
            }
        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log(" 请求IMG图片失败 : ");
                // A failed icon download still completes the load with a null bitmap, so the ad is
                // shown with an empty icon view.
                requestSuccess(null);
            }
        });
        if (singleton != null) {
            singleton.addToRequestQueue(imageRequest);
        }
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * Builds the views for adDataList element 0, connects them to the SDK through the renderer and
     * reports one DAUNativeAdsInfo. A null bitmap leaves the icon ImageView empty.
     */
    private void requestSuccess(Bitmap response) {
        // Returns early when the cache was cleared before this asynchronous step ran.
        if (adDataList == null || ctx == null) {
            return;
        }

        NativeADData ad = adDataList.get(0);
        log("requestSuccess");
        WindNativeAdContainer nativeAdContainer = new WindNativeAdContainer(((Activity) ctx));
        FrameLayout frameLayout = new FrameLayout(ctx);
        int type = ad.getAdPatternType();
        // For pattern type 4 an extra empty FrameLayout is added to the SDK container. Other types
        // get only the views below.
        if (type == 4) {
            nativeAdContainer.addView(frameLayout);
        }
        final ImageView iconView = new ImageView(ctx);
        if (response != null) {
            iconView.setImageBitmap(response);
        }
        nativeAdContainer.addView(iconView);
        Button button = new Button(ctx);
        button.setText(ad.getCTAText());
        // The button does not handle touches itself. Clicks reach the SDK because the renderer
        // registers this button in its click and custom view lists.
        button.setClickable(false);
        nativeAdContainer.addView(button);
        TextView tvTitle = new TextView(ctx);
        tvTitle.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(ad.getTitle())) {
            tvTitle.setText(ad.getTitle());
        } else {
            // Fallback text is used when the ad has no title. The description below has its own
            // fallback.
            tvTitle.setText("点开有惊喜");
        }
        nativeAdContainer.addView(tvTitle);
        TextView tvSubTitle = new TextView(ctx);
        tvSubTitle.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(ad.getDesc())) {
            tvSubTitle.setText(ad.getDesc());
        } else {
            tvSubTitle.setText("听说点开它的人都交了好运!");
        }
        nativeAdContainer.addView(tvSubTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The renderer must hold the button before connectAdToView, because renderAdView reads it
        // through getActionBtn.
        final SigmobNativeAdRender adRender = new SigmobNativeAdRender();
        adRender.setActionBtn(button);
        ad.connectAdToView(((Activity) ctx), nativeAdContainer, adRender);

        List<DAUNativeAdsInfo> nativeAdsInfoList = new ArrayList<DAUNativeAdsInfo>();

        DAUNativeAdsInfo nativeAdsInfo = null;
        // These callbacks only log. Show and click reporting comes from the NativeADEventListener
        // in renderAdView.
        nativeAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onClickNativeAd(View view) {
                log("onClickNativeAd");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                log("onRemoveNativeAd");
            }

            @Override
            public void onShowNativeAd(View view) {
                log("onShowNativeAd");
            }
        });

        log("getTitle " + ad.getTitle() + "  getDesc " + ad.getDesc() + " getCTAText " + ad.getCTAText());

        // The base adapter's consumer reads these keys to find the views. parent_view is the whole
        // SDK container.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("ration_name", "admob");
        objectMap.put("company", "admob");
        //整个广告view
        objectMap.put("parent_view", nativeAdContainer);
        //iconview 中如果包含mediaview 必须有
        if (adRender.getMediaView() != null) {
            objectMap.put("media_view", adRender.getMediaView());
        }
        //负责点击的view 必须有
        objectMap.put("active_view", button);
        //必须有的信息
        objectMap.put("icon_view", iconView);
        objectMap.put("title_view", tvTitle);
        objectMap.put("subtitle_view", tvSubTitle);
        objectMap.put("click_button_txt", ad.getCTAText());
        objectMap.put("type", FeedAdsType.DATA_VIEW_ADMOB);
        nativeAdsInfo.setContent(objectMap);
        nativeAdsInfoList.add(nativeAdsInfo);
        // Exactly one entry is reported, however many ads were loaded.
        notifyRequestAdSuccess(nativeAdsInfoList);
    }

    /**
     * Renderer given to connectAdToView. createView stores the views it builds in fields that
     * renderAdView later fills and binds.
     */
    class SigmobNativeAdRender implements WindNativeAdRender<NativeADData> {

        private Context context;
        private Button actionBtn;
        private ImageView imageView;
        private Button closeBtn;
        private RelativeLayout container;
        private FrameLayout frameLayout;
        private ImageView ad_logo;
        private TextView tvAction;

        @Override
        public View createView(Context context, int patternType) {
            if (context == null) {
                return null;
            }
            log("---------createView----------" + patternType);
            this.context = context;
            container = new RelativeLayout(context);
            frameLayout = new FrameLayout(context);
            container.addView(frameLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            imageView = new ImageView(context);
            container.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setColor(Color.BLUE);   //动作按钮的背景颜色
            gd.setCornerRadius(10); //圆角
            tvAction = new TextView(context);
            tvAction.setBackground(gd);
            tvAction.setGravity(Gravity.CENTER);
            tvAction.setSingleLine();
            tvAction.setEllipsize(TextUtils.TruncateAt.END);
            tvAction.setTextSize(12);
            tvAction.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    CommonUtil.dip2px(context, 0),  //动作按钮的宽度
                    CommonUtil.dip2px(context, 0));  //动作按钮的高度
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp.setMargins(20, 0, 0, 40);
            container.addView(tvAction, lp);

            // The -1 return means the drawable was not found. The container is then returned
            // without a close button or logo, and closeBtn and ad_logo stay null.
            int resourceId = CtUrlHelper.getIdByName("drawable", "ic_ad_close");
            if (resourceId == -1) {
                return container;
            }
            Drawable mCloseDrawable = context.getResources().getDrawable(resourceId);
            closeBtn = new Button(context);
            closeBtn.setBackgroundDrawable(mCloseDrawable);
            closeBtn.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams params = null;
            float content_size = 15;	//dp
            // 15 dp converted to pixels. These values size ad_logo further down.
            int wp = CommonUtil.dip2px(context, content_size);
            int hp = CommonUtil.dip2px(context, content_size);

            params = new RelativeLayout.LayoutParams(1, 1);

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.setMargins(0, 10, 10, 0);
            closeBtn.setLayoutParams(params);
            container.addView(closeBtn);

            float ad_logo_left = 10;

            ad_logo = new ImageView(context);
            lp = new RelativeLayout.LayoutParams(wp, hp);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(0, 10, (int) ad_logo_left, 0);
            ad_logo.setLayoutParams(lp);
            container.addView(ad_logo);
            return container;
        }

        @Override
        public void renderAdView(final View view, final NativeADData ad) {
            if (view == null) {
                return;
            }
            if (ad == null) {
                return;
            }
            log("getTitle " + ad.getTitle() + "  getDesc " + ad.getDesc());
            if (ad.getAdLogo() != null) {
                ad_logo.setVisibility(View.VISIBLE);
                ad_logo.setImageBitmap(ad.getAdLogo());
            } else {
                ad_logo.setVisibility(View.GONE);
            }
            // The whole rendered view is always clickable. The action button from requestSuccess
            // is added to both lists when it is present.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(view);
            List<View> customViews = new ArrayList<>();
            customViews.add(tvAction);
            //需要监听点击事件的view 添加到这个里面 例如： button
            if (getActionBtn() != null) {
                clickViews.add(getActionBtn());
                customViews.add(getActionBtn());
            }
            List<ImageView> imageViews = new ArrayList<>();
            int type = ad.getAdPatternType();
            log("patternType " + type);
            // Types 1, 2 and 3 all register the full-size imageView for clicks and image binding.
            // Any other type leaves imageViews empty.
            if (type == 1 || type == 2) {
                clickViews.add(imageView);
                imageViews.add(imageView);
            } else if (type == 3) {
                clickViews.add(imageView);
                imageViews.add(imageView);
            }
            // closeBtn may be null when the close drawable was missing. The listener turns SDK
            // events into the base adapter's show, click and error notifications.
            ad.bindViewForInteraction(context, view, clickViews, customViews, closeBtn, new NativeADEventListener() {

                @Override
                public void onADError(WindAdError error) {
                    //广告展示失败
                    log("onADError error code :" + error.toString());
                    notifyShowAdError(error.getErrorCode(), error.getMessage());
                }

                @Override
                public void onADStatusChanged(String text) {
                    if (context == null || ((Activity) context).isFinishing()) {
                        return;
                    }
                    log("onADStatusChanged: " + text);
                    // The SDK may push new action text, such as a status change, and it is written
                    // into the tvAction label.
                    updateAdAction(text);
                }

                @Override
                public void onADExposed() {
                    //广告展示曝光
                    log("onADExposed: ");
                    // The flag makes the first exposure report a show and turns later exposures
                    // into log lines only.
                    if (!isShowAd) {
                        notifyShowAd();
                        isShowAd = true;
                    }
                }

                @Override
                public void onADClicked() {
                    //广告点击
                    log("onADClicked: ");
                    notifyClickAd();
                }
            });
            // Loads the ad image into the bound ImageView at index 0.
            if (!imageViews.isEmpty()) {
                ad.bindImageViews(context, imageViews, 0);
            } else if (type == 4) {
                imageView.setVisibility(View.GONE);
                ad.bindMediaView(context, frameLayout, new NativeADData.NativeADMediaListener() {

                    @Override
                    public void onVideoError(WindAdError error) {
                        //视频播放出错
                        log("onVideoError: " + error.toString());
                    }

                    @Override
                    public void onVideoCompleted() {
                        //播放完成
                        log("onVideoCompleted: ");
                    }

                    @Override
                    public void onVideoStart() {
                        //开始播放
                        log("onVideoStart: ");
                    }

                    @Override
                    public void onVideoLoad() {
                        //视频加载完成
                        log("onVideoLoad: ");
                    }

                    @Override
                    public void onVideoPause() {
                        //暂停播放
                        log("onVideoPause: ");
                    }

                    @Override
                    public void onVideoResume() {
                        //继续播放
                        log("onVideoResume: ");
                    }
                });
            }
            String ctaText = ad.getCTAText();
            log("ctaText:" + ctaText);
            // Sets the initial label from the ad's CTA text. Later onADStatusChanged calls
            // overwrite it.
            updateAdAction(ctaText);
        }

        /**
         * Empty text makes the label INVISIBLE rather than GONE, so it keeps its place in the
         * layout. Nothing happens before createView has created tvAction.
         */
        private void updateAdAction(String text) {
            if (tvAction == null) {
                return;
            }
            if (!TextUtils.isEmpty(text)) {
                tvAction.setText(text);
                tvAction.setVisibility(View.VISIBLE);
            } else {
                tvAction.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 设置动作按钮
         *
         * @param actionBtn btn
         */
        public void setActionBtn(Button actionBtn) {
            this.actionBtn = actionBtn;
        }

        public View getActionBtn() {
            return actionBtn;
        }

        /**
         * Returns the RelativeLayout built in createView, not a dedicated media view. It is null
         * until createView has run.
         */
        public View getMediaView() {
            return container;
        }
    }
}
