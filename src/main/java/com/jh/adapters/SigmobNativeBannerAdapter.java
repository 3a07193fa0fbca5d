/*
 * Loads a Sigmob native ad for one placement and shows it as a 50dp banner inside the host's root
 * view, reporting load, show and click events to the core listener. startRequestAd parses the ids,
 * initializes the SDK and starts a load on the UI thread. nativeAdLoadListener receives the
 * result, and on success requestSuccess connects the first ad item to a container drawn by the
 * inner SigmobNativeBannerAdRender. The renderer builds the icon, title, description, action and
 * badge views, fills them from the ad data and binds them, passing exposure and clicks back to the
 * adapter. onFinishClearCache destroys the ad objects and detaches the banner, and the shared
 * isShowAd flag limits the show report to one per request.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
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

public class SigmobNativeBannerAdapter extends DAUBannerAdapter {
    public final static int ADPLAT_ID = 779;
    /**
     * Prefix for every log line from this adapter and its renderer, since log() reads this outer
     * field.
     */
    private String TAG = ADPLAT_ID + "------Sigmob NativeBanner ";
    /**
     * Ad items from the last successful load; only the first is displayed, and onFinishClearCache
     * destroys all of them and clears the list.
     */
    private List<NativeADData> adDataList;
    /**
     * Created on the first UI-thread load; while it is non-null, the runnable posted by
     * startRequestAd issues no new load.
     */
    private WindNativeAdRequest nativeAdRequest;
    private WindNativeUnifiedAd nativeUnifiedAd;
    private String mPid;
    private long mTime;
    private boolean isClose = false;
    private int userID = 0;
    /**
     * Set after the first exposure so notifyShowAd reaches the listener once; cleared when a
     * request starts and when the cache is cleared.
     */
    private boolean isShowAd = false;
    /**
     * Wrapper around the ad container, kept so onFinishClearCache can remove exactly this view
     * from rootView.
     */
    FrameLayout bannerRootView;


    public SigmobNativeBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adPlatConfig,
                                     DAUAdPlatDistribConfig adPlatDistribConfig, DAUBannerCoreListener adapterCoreListener) {
        super(viewGroup, context, adPlatConfig, adPlatDistribConfig, adapterCoreListener);
    }

    private void log( String msg) {
        DAULogger.LogDByDebug(TAG +msg );
    }

    @Override
    public boolean startRequestAd() {
        isShowAd = false;
        log("广告开始 " + adPlatConfig.adIdVals);
        isClose = false;
        // adIdVals is read as appId,appKey,placementId: "a1,k1,p1" gives appId a1, appKey k1 and
        // mPid p1, while "a1,k1" fails the length check and the request is reported as not
        // started. Fields after the third are ignored.
        String[] adId = adPlatConfig.adIdVals.split(",");
        if (adId.length < 3) {
            return false;
        }
        String appId = adId[0];
        String appKey = adId[1];
        mPid = adId[2];
        log("appid : " + appId);
        log("appkey : " + appKey);
        log("mPid : " + mPid);

        // A present but empty field, as in "a1,,p1", also stops the request.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx is cast to Activity here and in every callback, so the adapter relies on being built
        // with an Activity context; a finishing Activity makes the method return false.
        if (null != ctx && !((Activity) ctx).isFinishing()) {
            SigmobAdSdkManager.getInstance().initSDK(UserApp.curApp(), appId, appKey);
            mTime = System.currentTimeMillis();
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (nativeAdRequest == null) {
                        Map<String, Object> options = new HashMap<>();
                        options.put("user_id", "");
                        nativeAdRequest = new WindNativeAdRequest(mPid, "", 1, options);
                        nativeUnifiedAd = new WindNativeUnifiedAd((Activity) ctx, nativeAdRequest);
                        nativeUnifiedAd.loadAd(nativeAdLoadListener);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Both callbacks drop their result once the base class has set isTimeOut or the Activity is
     * gone, so a late answer reports neither success nor failure.
     */
    WindNativeUnifiedAd.NativeAdLoadListener nativeAdLoadListener = new WindNativeUnifiedAd.NativeAdLoadListener() {
        @Override
        public void onError(WindAdError error, String placementId) {
            log("onError " + error.getMessage() + " code " + error.getErrorCode());
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                log("onError isTimeOut" + isTimeOut);
                return;
            }
            notifyRequestAdFail(error.getMessage());
        }

        @Override
        public void onFeedAdLoad(String placementId) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                log("onFeedAdLoad isTimeOut" + isTimeOut);
                return;
            }
            if (nativeUnifiedAd == null) {
                return;
            }

            // A null or empty list counts as a failure even though the SDK called the load
            // callback.
            List<NativeADData> adList = nativeUnifiedAd.getNativeADDataList();
            if (adList != null && adList.size() > 0) {
                adDataList = adList;
                requestSuccess();
            } else {
                notifyRequestAdFail("广告数据为空");
            }

        }
    };


    public void notifyShow() {
        if (!isShowAd) {
            notifyShowAd();
            isShowAd = true;
        }
    }

    private void requestSuccess() {
        log(" 广告请求成功..");
        // Success is reported before any view is built, so a null ctx or empty list past this
        // point leaves nothing on screen while the listener already counts the request as filled.
        notifyRequestAdSuccess();
        if (adDataList == null || adDataList.size() == 0 || ctx == null) {
            return;
        }

        // Only the first item is shown; connectAdToView hands the container and the render to the
        // SDK, which builds the ad view inside adContainer.
        NativeADData nativeADData = adDataList.get(0);
        WindNativeAdContainer adContainer = new WindNativeAdContainer((Activity) ctx);
        SigmobNativeBannerAdRender render = new SigmobNativeBannerAdRender();
        nativeADData.connectAdToView((Activity) ctx, adContainer, render);

        bannerRootView = new FrameLayout(ctx);
        // The container spans the full width and is fixed at 50dp, the same value as the
        // renderer's bannerHeight.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(ctx, 50));
        bannerRootView.addView(adContainer, lp);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // rootView comes from the base class; its previous content is removed so only this banner
        // stays in the slot.
        if (null != rootView) {
            rootView.removeAllViews();
            rootView.addView(bannerRootView, layoutParams);
        }
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Teardown runs on the UI thread, also while the Activity is finishing. Each ad item is
        // destroyed before the unified ad, and then the banner view is detached.
        if (null != ctx) {
            // Reset at once, before the posted teardown runs, so an exposure of the next ad can be
            // reported again.
            isShowAd = false;
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adDataList != null && adDataList.size() > 0) {
                            for (NativeADData nativeADData : adDataList) {
                                if (nativeADData != null) {
                                    nativeADData.destroy();
                                }
                            }
                            adDataList.clear();
                            adDataList = null;
                        }

                        if (nativeUnifiedAd != null) {
                            nativeUnifiedAd.destroy();
                            nativeUnifiedAd = null;
                        }

                        if (rootView != null) {
                            rootView.removeView(bannerRootView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout hands its cleanup to the base class's finish().
        finish();
    }

    /**
     * Builds the banner layout for the SDK and fills it from one NativeADData. createView must run
     * before renderAdView, because renderAdView works on the views that createView stores in these
     * fields.
     */
    class SigmobNativeBannerAdRender implements WindNativeAdRender<NativeADData> {
        private static final String TAG = "SigmobNativeBannerAdRender ";
        private TextView titleView;
        private TextView descView;
        private RelativeLayout bannerView;
        private Button closeBtn;
        private ImageView imageView;
        private Context context;
        private Button dislikeBtn;
        private TextView tvAction;
        private ImageView ad_logo;
        /**
         * Banner height in dp: the icon is a square of this size and the action view is half as
         * tall.
         */
        private final int bannerHeight = 50;

        @Override
        public View createView(Context context, int patternType) {
            if (context == null) {
                return null;
            }

            log("---------createView----------" + patternType);
            this.context = context;
            // If dip2px returns 150 here, the icon is 150x150 and the action view is 75 tall.
            int height = CommonUtil.dip2px(context, bannerHeight);
            bannerView = new RelativeLayout(context);
            bannerView.setBackgroundColor(Color.WHITE);

            //图标
            imageView = new ImageView(this.context);
            // Ids 1, 12 and 101 exist so RelativeLayout rules can refer to these views; values
            // passed to setMargins are raw pixels, not dp.
            imageView.setId(1);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerView.addView(imageView);
            RelativeLayout.LayoutParams imageParans = new RelativeLayout.LayoutParams(height, height);
            imageParans.setMargins(12, 0, 0, 0);
            imageView.setLayoutParams(imageParans);

            //按钮
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.BLACK);
            gradientDrawable.setCornerRadius(10);
            tvAction = new TextView(context);
            tvAction.setId(12);
            tvAction.setBackground(gradientDrawable);
            tvAction.setGravity(Gravity.CENTER);
            tvAction.setSingleLine();
            tvAction.setEllipsize(TextUtils.TruncateAt.END);
            tvAction.setTextSize(12);

            // The action view is 80dp wide and half the banner height, pinned to the right edge
            // and centered vertically.
            RelativeLayout.LayoutParams actionParans = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 80), height / 2);
            actionParans.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            actionParans.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            actionParans.setMargins(0, 0, 10, 0);
            bannerView.addView(tvAction, actionParans);

            //标题
            titleView = new TextView(context);
            titleView.setTextSize(15);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(Color.BLACK);
            titleView.getPaint().setFakeBoldText(true);

            // Title and description each take 25dp, filling the 50dp height together, between the
            // icon and the action view at top and bottom.
            RelativeLayout.LayoutParams titleParans = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(context, 25));
            titleParans.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
            titleParans.addRule(RelativeLayout.LEFT_OF, tvAction.getId());
            titleParans.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            titleView.setLayoutParams(titleParans);

            // The margin is set after setLayoutParams but on the same params object, so it still
            // applies when the view is added.
            titleParans.setMargins(12, 0, 0, 0);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            bannerView.addView(titleView);

            //内容
            descView = new TextView(context);
            descView.setTextSize(10);
            descView.setTextColor(Color.BLACK);
            descView.setSingleLine();
            descView.setEllipsize(TextUtils.TruncateAt.END);

            RelativeLayout.LayoutParams contentParans = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(context, 25));
            contentParans.addRule(RelativeLayout.RIGHT_OF, imageView.getId());

            contentParans.addRule(RelativeLayout.LEFT_OF, tvAction.getId());
            contentParans.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            contentParans.setMargins(12, 0, 0, 0);

            descView.setLayoutParams(contentParans);
            descView.setGravity(Gravity.CENTER_VERTICAL);
            bannerView.addView(descView);


            // Small badge in the bottom-right corner, kept 80px in from the right edge; ad_logo
            // sits to its left, aligned with its top.
            TextView textView = new TextView(context);
            textView.setBackgroundColor(Color.argb(180, 30, 30, 30));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(9);
            textView.setText("广告");
            textView.setId(101);

            RelativeLayout.LayoutParams textParans = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParans.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            textParans.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            textParans.setMargins(4, 0, 80, 4);
            bannerView.addView(textView, textParans);


            ad_logo = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 12), CommonUtil.dip2px(context, 12));
            params.addRule(RelativeLayout.ALIGN_TOP,textView.getId());
            params.addRule(RelativeLayout.LEFT_OF, textView.getId());
            ad_logo.setLayoutParams(params);
            bannerView.addView(ad_logo,params);

            // A 1x1 button whose only use is to be passed to bindViewForInteraction as the dislike
            // view.
            dislikeBtn = new Button(context);
            RelativeLayout.LayoutParams dislikeParans = new RelativeLayout.LayoutParams(1, 1);
            dislikeBtn.setLayoutParams(dislikeParans);
            bannerView.addView(dislikeBtn);
            return bannerView;
        }

        @Override
        public void renderAdView(View view, NativeADData nativeADData) {
            if (view == null || nativeADData == null) {
                return;
            }

            log("getTitle " + nativeADData.getTitle() + "  getDesc " + nativeADData.getDesc());

            // ad_logo is set only by createView, so if that has not run the ad is neither filled
            // nor bound.
            if (ad_logo == null) {
                return;
            }

            if (nativeADData.getAdLogo() != null) {
                ad_logo.setVisibility(View.VISIBLE);
                ad_logo.setImageBitmap(nativeADData.getAdLogo());
            } else {
                ad_logo.setVisibility(View.GONE);
            }

            // A missing title or description falls back to fixed text so neither row is left
            // blank.
            if (!TextUtils.isEmpty(nativeADData.getTitle())) {
                titleView.setText(nativeADData.getTitle());
            } else {
                titleView.setText("点开有惊喜");
            }

            if (!TextUtils.isEmpty(nativeADData.getDesc())) {
                descView.setText(nativeADData.getDesc());
            } else {
                descView.setText("听说点开它的人都交了好运!");
            }


            // The whole banner view is both an item view and an action view, so a tap anywhere on
            // it counts; the action label is added as an extra action view.
            List<View> itemViews = new ArrayList<>();
            itemViews.add(view);


            List<View> actionViews = new ArrayList<>();
            actionViews.add(view);
            actionViews.add(tvAction);

            List<ImageView> imageViews = new ArrayList<>();
            int patternType = nativeADData.getAdPatternType();
            log("patternType " + patternType);


            // Pattern types 1, 2 and 3 all add the icon as an item view and an image view; any
            // other type leaves imageViews empty, so bindImageViews below is skipped.
            if (patternType == 2 || patternType == 1) {
                itemViews.add(imageView);
                imageViews.add(imageView);
            } else if (patternType == 3) {
                itemViews.add(imageView);
                imageViews.add(imageView);
            }

            nativeADData.bindViewForInteraction(context, view, itemViews, actionViews, dislikeBtn, new NativeADEventListener() {
                @Override
                public void onADError(WindAdError error) {
                    log("onADError error code :" + error.toString());
                }

                @Override
                public void onADStatusChanged(String ctaText) {
                    // Status changes replace the action label with the SDK's new text, but only
                    // while the Activity is alive.
                    if (null != context && !((Activity) context).isFinishing()) {
                        log("onADStatusChanged: " + ctaText);
                        updateAdAction(ctaText);
                    }
                }

                @Override
                public void onADExposed() {
                    // Exposure, not the load, is what reports the show, and it goes through
                    // notifyShow's once-only guard.
                    if (null != context && !((Activity) context).isFinishing()) {
                        log("onADExposed: ");
                        notifyShow();
                    }
                }

                @Override
                public void onADClicked() {
                    // Clicks are forwarded without the Activity check that the other callbacks
                    // use.
                    log("onADClicked: ");
                    notifyClickAd();
                }
            });
            //设置数据
            if (!imageViews.isEmpty()) {
                nativeADData.bindImageViews(context, imageViews, 0);
            }

            // The initial label is set here; onADStatusChanged may replace it later.
            String ctaText = nativeADData.getCTAText();
            log("ctaText:" + ctaText);
            updateAdAction(ctaText);
        }


        private void updateAdAction(String ctaText) {
            if (tvAction == null) {
                return;
            }

            // Empty text hides the label with INVISIBLE rather than GONE, so it keeps its 80dp
            // slot and the title and description placed LEFT_OF it keep their width.
            if (!TextUtils.isEmpty(ctaText)) {
                tvAction.setText(ctaText);
                tvAction.setVisibility(View.VISIBLE);
            } else {
                tvAction.setVisibility(View.INVISIBLE);
            }
        }
    }
}
