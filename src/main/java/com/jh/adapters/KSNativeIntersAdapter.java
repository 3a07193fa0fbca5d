/*
 * Adapts the KS native ad SDK to the interstitial adapter base class. startRequestAd splits the
 * configured id string into an app id and a placement id, starts the SDK and asks its load manager
 * for one native ad. When the ad arrives, nativeAdLoadListener either downloads the ad's first
 * image through the Volley queue or takes its video view. initIntersView then builds a dimmed
 * full-screen overlay with a title, the media, a description, an action button and a close button,
 * and reports success. startShowAd later attaches that overlay to the activity content on the UI
 * thread, and the close button removes it again. The isRquestSuccess flag is shared across these
 * steps and is what isLoaded returns.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.velrivex.caipu.R;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one ad at a time. Each startRequestAd drops the previous native ad and bitmap, while
 * adScene is built once and reused for later requests.
 */
public class KSNativeIntersAdapter extends DAUInterstitialAdapter {
     public final static int ADPLAT_ID = 720;
    /**
     * log overwrites this with the configured platId before every use, so this starting text never
     * reaches the log output.
     */
    private static String TAG = "720------KS Native Inter ";

    /**
     * Cleared at the start of each request and on close or load error. It is set true once the
     * ad's image is downloaded or its video view is present. startShowAd shows nothing while it is
     * false.
     */
    private boolean isRquestSuccess = false;
    private KsScene adScene;
    private KsNativeAd mKSNativeAd;
    /**
     * Overlay built fresh by initIntersView for each loaded ad, and added to the activity content
     * only in startShowAd.
     */
    private RelativeLayout mintersRootView;
    /**
     * Video view from the native ad. It is used in the layout only when the material type is 1.
     */
    private View mMedieView;
    private VolleySingleton singleton;
    /**
     * Downloaded first image of an image ad. It is reset on every request, so a previous ad's
     * picture is never reused.
     */
    private Bitmap mImgBitmap;
    /**
     * Pending Volley request, kept so onFinishClearCache can cancel it.
     */
    private ImageRequest mImageRequest;


    public KSNativeIntersAdapter(Context ctx, DAUInterstitialConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener listener) {
        super(ctx, config, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        return isRquestSuccess;
    }

    @Override
    public void onFinishClearCache() {
        // Cancelling stops Volley from delivering a late image response after cleanup. With no
        // request started, nothing happens.
        if (mImageRequest!=null){
            mImageRequest.cancel();
        }

    }

    @Override
    public void requestTimeOut() {
        // The listener callbacks check the inherited isTimeOut flag and return early, so load
        // results that arrive after a timeout are dropped.
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isRquestSuccess = false;
        // adIdVals is read as "appId,placementId". For example, "123,456" gives appId 123 and adId
        // 456. A value without a comma yields one element, and the request is refused.
        final String[] adIdList = adPlatConfig.adIdVals.split(",");
        if (adIdList.length < 2) {
            return false;
        }
        String appId = adIdList[0];
        String adId = adIdList[1];
        log("appid : " + appId);
        log("pid : " + adId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adId)) {
            return false;
        }
        // ctx must be an Activity. A finishing activity refuses the request, because the overlay
        // is later added to its content view.
        final Activity activity = (Activity) ctx;
        if (ctx == null || activity.isFinishing()) {
            return false;
        }
        // The SDK is initialized with the app id on every request, before the load manager is
        // queried below.
        KSAdApp.getInstance().initSDK(ctx, appId);
        if (mKSNativeAd != null) {
            mKSNativeAd = null;
        }
        mImgBitmap = null;
        // The scene is built only on the first request, so later requests keep the first adId and
        // width. The width is the screen width minus 10 pixels, and one ad is asked for.
        // Long.parseLong throws if adId is not numeric.
        if (adScene == null) {
            int screenWidth = CommonUtil.getScreenWidth(ctx)-10;
            adScene = new KsScene.Builder(Long.parseLong(adId)).width(screenWidth).adNum(1).build();
        }

        // Without a load manager the SDK cannot load, and the request reports failure by returning
        // false.
        if (KsAdSDK.getLoadManager() == null)
            return false;
        isRquestSuccess = false;

        // This queue is used by the image download in onNativeAdLoad, so it must be set before
        // loadNativeAd is called.
        singleton = VolleySingleton.getInstance(UserApp.curApp());
        // Results arrive asynchronously in nativeAdLoadListener. Returning true only means the
        // request was sent.
        KsAdSDK.getLoadManager().loadNativeAd(adScene, nativeAdLoadListener);
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity ctx = (Activity) KSNativeIntersAdapter.this.ctx;
                // Nothing is shown, and notifyShowAd is not called, unless a load succeeded and
                // initIntersView built the overlay.
                if (isRquestSuccess && mintersRootView != null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // A view can have only one parent, so the overlay is detached first. Without
                    // this, addContentView would throw when the same overlay is shown again.
                    ViewGroup rootViewGroup = (ViewGroup) mintersRootView.getParent();
                    if (rootViewGroup != null) {
                        rootViewGroup.removeView(mintersRootView);
                    }
                    ctx.addContentView(mintersRootView, layoutParams);
                    notifyShowAd();
                }
            }
        });
    }

    /**
     * Removes the overlay from the parent startShowAd gave it, reports the close, then clears the
     * success flag so isLoaded turns false.
     */
    private void closeAd() {
        if (mintersRootView != null) {
            ViewGroup rootViewGroup = (ViewGroup) mintersRootView.getParent();
            rootViewGroup.removeView(mintersRootView);
        }

        notifyCloseAd();
        isRquestSuccess = false;
    }

    KsLoadManager.NativeAdListener nativeAdLoadListener = new KsLoadManager.NativeAdListener() {
        @Override
        public void onError(int i, String msg) {
            // Once the request has timed out or the activity is finishing, no failure is reported.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            isRquestSuccess = false;
            String errorInfo = "onError code:  " + i + "  msg:  " + msg;
            log(errorInfo);
            notifyRequestAdFail(errorInfo);
        }

        @Override
        public void onNativeAdLoad(@Nullable List<KsNativeAd> refs) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
              return;
            }
            // Only the first ad is used, since the scene asks for one. A null or empty list counts
            // as a load failure.
            if (refs == null || refs.isEmpty()||refs.get(0)==null) {
               log("广告数据为空");
                notifyRequestAdFail("广告数据为空");
                return;
            }
            log("广告成功  refs.size() : "+refs.size());
            mKSNativeAd = refs.get(0);

            // The video plays muted and does not start by itself on mobile data.
            KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(false)
                    .dataFlowAutoStart(false)
                    .build();

            // The video view is fetched for every ad. Whether it is used depends on the image list
            // below and on the material type in initIntersView.
            mMedieView = mKSNativeAd.getVideoView(ctx,videoPlayConfig);
            // Images take precedence. If the ad has any image, success waits for the first image's
            // download, and an invalid image or empty URL fails the load even when a video view
            // exists.
            if(mKSNativeAd.getImageList()!=null&&mKSNativeAd.getImageList().size()>0){
                KsImage image = mKSNativeAd.getImageList().get(0);
                if (image != null && image.isValid()) {
                    String imgUrl = image.getImageUrl();
                    if (!TextUtils.isEmpty(imgUrl)){
                        // A maximum width and height of 0 ask Volley for the full-size bitmap,
                        // decoded as RGB_565 at two bytes per pixel.
                        mImageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                                    return;
                                }
                                log(" onResponse bitmap : "+bitmap);
                                if (bitmap!=null){
                                    log("网络图片请求成功");
                                    // The flag is set before the layout is built, and
                                    // initIntersView reports success once it finishes.
                                    isRquestSuccess = true;
                                    mImgBitmap = bitmap;
                                    initIntersView();
                                }else {
                                    notifyRequestAdFail("请求图片错误");
                                }
                            }
                        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                notifyRequestAdFail("请求图片失败");
                            }
                        });
                        singleton.addToRequestQueue(mImageRequest);
                    }else {
                        log("图片url为空");
                        notifyRequestAdFail("图片url为空");
                    }
                }else {
                    log("图片无效");
                    notifyRequestAdFail("图片无效");
                }
            }else {
                // With no image list, the ad is accepted only if it supplies a video view.
                if (mMedieView != null){
                    isRquestSuccess = true;
                    log(" 视频请求成功");
                    initIntersView();
                }else {
                    log("广告素材为空");
                    notifyRequestAdFail("广告素材为空");
                }
            }

        }
    };

    /**
     * Pixel width and height returned by getPictureParams.
     */
    private static class Size {
        public int width;
        public int height;
    }

    /**
     * With supportCustomizeLayout the picture fills the whole screen. Otherwise it is scaled,
     * keeping its aspect ratio, to fit a square whose side is 90% of the shorter screen edge.
     * Example: a 1080x1920 screen gives a side of 972, and a 1280x720 image gets rate min(972/720,
     * 972/1280) = 0.759375, so it becomes 972x546.
     */
    private Size getPictureParams(Context context, Bitmap bitmap, boolean supportCustomizeLayout) {
        float width = (float) BaseActivityHelper.getScreenWidth(context);//屏幕宽
        float height = (float) BaseActivityHelper.getScreenHeight(context);//屏幕高
        float m_image_width = bitmap.getWidth();
        float m_image_height = bitmap.getHeight();
        log(" m_image_width : " + m_image_width);
        log(" m_image_height : " + m_image_height);
        float picWidth = width;
        float picHeight = height;
        if (supportCustomizeLayout) {
            picWidth = (int) picWidth; //image的宽 （全屏）
            picHeight = (int) picHeight; //image的高
        } else {
            float screenHeight;
            if (width > height) {
                screenHeight = height * 0.9F;
            } else {
                screenHeight = width * 0.9F;
            }

            //非全屏
            float hRate = screenHeight / m_image_height;
            float wRate = screenHeight / m_image_width;
            // Taking the smaller ratio keeps both sides inside the square. The larger ratio would
            // let the longer side overflow it.
            float rate = hRate > wRate ? wRate : hRate;
            picWidth = (int) (m_image_width * rate);
            picHeight = (int) (m_image_height * rate);
        }

        Size size = new Size();
        size.width = (int) picWidth;
        size.height = (int) picHeight;
        log(" size.width : " + size.width);
        log(" size.height : " + size.height);
        return size;
    }

    private void initIntersView() {
        log(" initIntersView ");
        if (mKSNativeAd == null || ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        mintersRootView = new RelativeLayout(ctx);
        // Semi-transparent dark backdrop. The touch listener consumes every touch, so taps on the
        // dimmed area never reach the views beneath it.
        mintersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        mintersRootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // White card centered in the overlay, which holds the ad content. Its id lets the close
        // button be placed above it.
        RelativeLayout contentRelaLayout = new RelativeLayout(ctx);
        contentRelaLayout.setId(10121);
        RelativeLayout.LayoutParams relaLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relaLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        mintersRootView.addView(contentRelaLayout, relaLP);

        /**
         * 标题
         */
        TextView titleTV = new TextView(ctx);
        titleTV.setId(100124);
        titleTV.setTextColor(Color.BLACK);
        titleTV.setTextSize(16f);
        // The product name is used when the app name is null.
        String title = mKSNativeAd.getAppName();
        if (title == null) {
            title = "" + mKSNativeAd.getProductName();
        }
        titleTV.setText(title);
        RelativeLayout.LayoutParams titleTVLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTVLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleTVLP.setMargins(0, 10, 0, 10);
        contentRelaLayout.addView(titleTV, titleTVLP);

        /**
         * 大图
         */
        contentRelaLayout.setBackgroundColor(Color.WHITE);
        int screenWidth = CommonUtil.getScreenWidth(ctx);
        int screenHeight = CommonUtil.getScreenHeight(ctx);
        // The orientation decides which screen edge sizes the video box and the description width.
        boolean horizontalScreen = screenWidth > screenHeight ? true : false;

        View contentView = null;  //大图/信息流视频视图
        // 素材类型 1 为视频
        if (mKSNativeAd.getMaterialType() == 1 && mMedieView != null) {
            mMedieView.setId(100125);
            RelativeLayout.LayoutParams contentContentViewLP;
            if (horizontalScreen) {
                // The video box is 3:2. In landscape its height is the screen height minus 10, and
                // its width is 1.5 times that. In portrait its width is the screen width minus 10;
                // for example, a width of 1080 gives 1070x713.
                contentContentViewLP = new RelativeLayout.LayoutParams((screenHeight - 10) * 3 / 2, screenHeight - 10);
            } else {
                contentContentViewLP = new RelativeLayout.LayoutParams(screenWidth - 10, (screenWidth - 10) * 2 / 3);
            }
            contentContentViewLP.setMargins(0, 10, 0, 10);
            contentContentViewLP.addRule(RelativeLayout.BELOW, titleTV.getId());
            contentContentViewLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentRelaLayout.addView(mMedieView, contentContentViewLP);
            contentView = mMedieView;
        } else {
            ImageView contentIV = new ImageView(ctx);
            contentIV.setId(11123);
            contentIV.setScaleType(ImageView.ScaleType.FIT_XY);
            if (mImgBitmap != null) { // 有背景图时显示, 没有时, 则表示未获取好背景图片
                // Passing false selects the fit-to-square sizing, so the picture never exceeds 90%
                // of the shorter screen edge.
                Size pictureSize = getPictureParams(ctx, mImgBitmap, false); //容器适配
                RelativeLayout.LayoutParams contentIVLP = new RelativeLayout.LayoutParams(pictureSize.width, pictureSize.height); //自适应大图大小
                contentIVLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentIV.setImageBitmap(mImgBitmap);
                contentIVLP.setMargins(0, 10, 0, 10);
                contentRelaLayout.addView(contentIV, contentIVLP);
            }
            contentView = contentIV;
        }

        /**
         * description
         */
        TextView descTV = new TextView(ctx);
        descTV.setId(100127);
        descTV.setTextColor(Color.BLACK);
        descTV.setSingleLine(true);
        descTV.setEllipsize(TextUtils.TruncateAt.END);
        descTV.setTextSize(14f);
        String desc = mKSNativeAd.getAdDescription();
        descTV.setText(desc == null ? "" : mKSNativeAd.getAdDescription()); // 描述

        RelativeLayout.LayoutParams descTVLP;
        // The description takes two thirds of the same edge the video box uses. For example, a
        // 1080-wide portrait screen gives (1070 * 2) / 3 = 713 pixels.
        if (horizontalScreen) {
            descTVLP = new RelativeLayout.LayoutParams(
                    (screenHeight - 10) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);

        } else {
            descTVLP = new RelativeLayout.LayoutParams(
                    (screenWidth - 10) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);

        }
        // The description sits below the media, which is the video view or the image view,
        // whichever branch was taken above.
        if (mKSNativeAd.getMaterialType() == 1
                && mMedieView != null) {
            descTVLP.addRule(RelativeLayout.BELOW, mMedieView.getId());
        } else if (contentView != null){
            descTVLP.addRule(RelativeLayout.BELOW, contentView.getId());
        }
        descTVLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        descTVLP.setMargins(10, 20, 4, 0);
        contentRelaLayout.addView(descTV, descTVLP);

        /**
         *description 左侧快手logo
         */
        Drawable drawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ks_logo_gray"));
        ImageView imageView = new ImageView(ctx);
        imageView.setImageDrawable(drawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 16.0F), CommonUtil.dip2px(ctx, 16.0F));
        lp.addRule(RelativeLayout.ABOVE, descTV.getId());
        lp.setMargins(6, 0, 0, 6);
        contentRelaLayout.addView(imageView, lp);

        /**
         * 广告 视频右上角'广告'字样
         */
        TextView adSign = new TextView(ctx);
        adSign.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adSign.setTextColor(Color.WHITE);
        adSign.setTextSize(9.0F);
        adSign.setId(1002);
        adSign.setText("广告");
        RelativeLayout.LayoutParams adsignLP =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adsignLP.addRule(RelativeLayout.ABOVE, descTV.getId());
        adsignLP.addRule(RelativeLayout.ALIGN_PARENT_END, descTV.getId());
        adsignLP.setMargins(0, 0, 0, 4);
        contentRelaLayout.addView(adSign, adsignLP);

        /**
         * 被点击按钮
         */
        log(" 点击按钮：" + mKSNativeAd.getActionDescription());
        Button contentButton = new Button(ctx);
        contentButton.setId(100128);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.BLACK);
        background.setCornerRadius(10);  //设置圆角
        contentButton.setBackground(background);
        contentButton.setTextColor(Color.WHITE);
        contentButton.setSingleLine();
        contentButton.setEllipsize(TextUtils.TruncateAt.END);
        contentButton.setTextSize(14f);
        String actionDes = mKSNativeAd.getActionDescription();
        // A fixed default button text is used when the ad supplies no action description.
        contentButton.setText(actionDes == null ? "立即下载" : mKSNativeAd.getActionDescription());
        RelativeLayout.LayoutParams contentBTNLP;

        contentButton.setPadding(6, 6, 6, 6);
        //达到和外层button 一样的触发范围
        contentButton.setClickable(false);
        contentBTNLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        /**
         * 两个视图放到一块
         * addRule 两次
         */
        if (mKSNativeAd.getMaterialType() == 1
                && mMedieView != null) {
            contentBTNLP.addRule(RelativeLayout.BELOW, mMedieView.getId());
            contentBTNLP.addRule(RelativeLayout.ALIGN_PARENT_END, mMedieView.getId());
        } else if (contentView != null){
            contentBTNLP.addRule(RelativeLayout.BELOW, contentView.getId());
            contentBTNLP.addRule(RelativeLayout.ALIGN_PARENT_END, contentView.getId());
        }
        contentBTNLP.setMargins(0, 20, 10, 10);
        contentRelaLayout.addView(contentButton, contentBTNLP);


        /**
         *自定义关闭按钮, x号
         */
        Drawable drawableByid = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
        // The close button takes the drawable's intrinsic size and sits above the card at the
        // overlay's end, outside the white area.
        final int drawbleWidth = drawableByid.getIntrinsicWidth();
        final int drawbleHeigth = drawableByid.getIntrinsicHeight();
        RelativeLayout.LayoutParams closeBTNLP = new RelativeLayout.LayoutParams(drawbleWidth, drawbleHeigth);
        closeBTNLP.addRule(RelativeLayout.ABOVE, contentRelaLayout.getId());
        closeBTNLP.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeBTNLP.setMargins(0, 4, 4, 4);

        Button closeButton = new Button(ctx);
        closeButton.setBackgroundDrawable(drawableByid);
        closeButton.setId(100129);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
                // closeAd has already cleared the flag, so this assignment changes nothing.
                isRquestSuccess = false;
            }
        });
        if (mintersRootView != null) {
            mintersRootView.addView(closeButton, closeBTNLP);
        }
        List<View> clickViews = new ArrayList<>();
        // doublePop 为 1 时只有按钮可点击, 否则整个内容区域可点击
        if (adPlatConfig.doublePop == 1) {
            clickViews.add(contentButton);
        } else {
            // 注册点击区域
            clickViews.add(contentRelaLayout);
        }
        if (mKSNativeAd != null) {
            // Registers the card with the SDK so it handles taps on clickViews. It reports each
            // tap through onAdClicked, which forwards it to notifyClickAd.
            mKSNativeAd.registerViewForInteraction(contentRelaLayout, clickViews,
                    new KsNativeAd.AdInteractionListener() {
                        @Override
                        public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                            log(" handleDownloadDialog ");
                            // Returns false without calling the given listener.
                            return false;
                        }

                        @Override
                        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                            log(" onAdClicked 点击 ");
                            notifyClickAd();
                        }

                        @Override
                        public void onAdShow(KsNativeAd ksNativeAd) {
                            log(" onAdShow 展示 ");
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                            log(" onDownloadTipsDialogDismiss");
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                            log(" onDownloadTipsDialogShow");
                        }
                    });
        }
        log(" 广告加载成功");
        // Success is reported only after the whole overlay and click registration are in place, so
        // startShowAd can attach it at once.
        notifyRequestAdSuccess();

    }

    private void log(String msg) {
        // TAG is rebuilt from the configured platId on every call, so each log line carries that
        // platform id.
        TAG = adPlatConfig.platId + "------KS Native Inter ";
        DAULogger.LogDByDebug(TAG + msg);
    }

}
