/*
 * Loads one native ad from the KS ad SDK for the DAU native-ad framework, fetches its pictures
 * with Volley, builds a plain view tree and reports the result through the base adapter's notify
 * methods. Control runs from startRequestAd to the SDK listener, then through the main-image
 * request and the optional icon request, and ends in initView and registerView. The fields
 * mKsNativeAd, mediaView, mImgBitmap and mIconBitmap are filled by the earlier steps and read by
 * initView. The Volley queue is taken in startRequestAd, so that call must come before any image
 * request.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.UserApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KSNativeAdapter extends DAUNativeAdapter {
    public static final int ADPLAT_ID2 = 711;
    public static final int ADPLAT_ID = 720;
    /**
     * Gives the prefix "720------KS Native " on every message that log writes.
     */
    private static String TAG = ADPLAT_ID + "------" + "KS Native ";
    private VolleySingleton singleton;
    /**
     * Built on the first request from the position id and reused by later requests on the same
     * adapter instance.
     */
    private KsScene scene;
    private KsNativeAd mKsNativeAd;
    private View mediaView;
    /**
     * Main picture from the first image in the ad's image list, drawn by initView when the video
     * view is not used.
     */
    private Bitmap mImgBitmap = null;
    /**
     * Stays null when the ad has no icon URL, so initView then adds no icon view.
     */
    private Bitmap mIconBitmap = null;

    public KSNativeAdapter(Context context, DAUNativeConfig adPlayPending, DAUAdPlatDistribConfig adPlatDistribConfig, DAUNativeCoreListener adPlayTracking) {
        super(context, adPlayPending, adPlatDistribConfig, adPlayTracking);
    }

    @Override
    public void onFinishClearCache() {
        // Dropping the listener here means later SDK callbacks have no target held by this
        // adapter.
        if (nativeAdListener != null) {
            nativeAdListener = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Late SDK or Volley callbacks after this point are dropped by their isTimeOut checks.
        finish();
    }

    @Override
    public boolean startRequestAd(int baseConfigPosIndex) {
        log("广告开始");
        // adIdVals holds "appId,posId". For example, "12345,678" gives appId "12345" and posId
        // "678". "12345" or "12345," splits to one element, because trailing empty strings are
        // dropped, so it returns false. ",678" passes the length check but then fails the empty
        // test below.
        String[] strArray = adPlatConfig.adIdVals.split(",");
        if (strArray.length < 2) {
            return false;
        }
        String appId = strArray[0];
        String posId = strArray[1];
        log("appid : " + appId);
        log("pid : " + posId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            return false;
        }
        // The request is refused when there is no context or when its Activity is already closing,
        // so no ad is built for a screen that is going away.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The SDK is initialised with this appId before the load manager is asked for below.
        KSAdApp.getInstance().initSDK(ctx, appId);
        if (mKsNativeAd != null) {
            // The previous ad is released, so a failed request cannot leave an old ad in place for
            // initView.
            mKsNativeAd = null;
        }
        if (scene == null) {
            scene = new KsScene.Builder(Long.parseLong(posId))
                    .adNum(1)
                    .build();
        }
        singleton = VolleySingleton.getInstance(UserApp.curApp());
        // A missing load manager reports failure to the caller instead of starting a load.
        if (KsAdSDK.getLoadManager() == null) {
            return false;
        }
        KsAdSDK.getLoadManager().loadNativeAd(scene, nativeAdListener);
        return true;
    }

    /**
     * Receives the SDK result for the request that startRequestAd started. Each callback first
     * checks for a timeout, a null context or a closing Activity, so late results are ignored and
     * do not report a second time.
     */
    KsLoadManager.NativeAdListener nativeAdListener = new KsLoadManager.NativeAdListener() {
        @Override
        public void onError(int i, String s) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String error = "onError code:  " + i + "  msg:  " + s;
            log(error);
            notifyRequestAdFail(error);
        }

        @Override
        public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (list == null || list.isEmpty() || list.get(0) == null) {
                log("广告数据为空");
                notifyRequestAdFail("广告数据为空");
                return;
            }
            log("广告成功" + "  refs.size() : " + list.size());
            // Only the first ad is used, which matches the adNum(1) set on the scene.
            mKsNativeAd = list.get(0);
            KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(false)         //是否有声播放
                    .dataFlowAutoStart(false)  //非wifi环境下不自动播放
                    .build();
            // The video view is taken up front. The branch below uses it only when the ad has no
            // images.
            mediaView = mKsNativeAd.getVideoView(ctx, videoPlayConfig);

            // With images, the order is: fetch the first image, then the icon if it has a URL,
            // then initView. If the first image is null, invalid or has an empty URL, the request
            // fails.
            if (mKsNativeAd.getImageList() != null && mKsNativeAd.getImageList().size() > 0) {
                KsImage img_a = mKsNativeAd.getImageList().get(0);
                if (img_a != null && img_a.isValid()) {
                    String image = img_a.getImageUrl();
                    if (!TextUtils.isEmpty(image)) {
                        //实例化一个ImageRequest（网络请求图片），并重写两个回调方法
                        ImageRequest imageRequest = new ImageRequest(image,
                                new Response.Listener<Bitmap>() {
                                    @Override
                                    public void onResponse(Bitmap bitmap) {
                                        // Volley delivers this response after the network call, so
                                        // the same timeout and Activity checks are repeated here.
                                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                                            return;
                                        }
                                        //在这里设置请求成功后的回调
                                        log(" onResponse Img bitmap : " + bitmap);
                                        // A null bitmap fails the request, while a non-null one
                                        // continues to the icon step or straight to initView.
                                        mImgBitmap = bitmap;
                                        if (mImgBitmap != null) {
                                            if (!TextUtils.isEmpty(mKsNativeAd.getAppIconUrl())) {
                                                reQuestIcon(mKsNativeAd.getAppIconUrl());
                                            } else {
                                                initView();
                                            }
                                        } else {
                                            String msg = " 网络图片请求失败";
                                            notifyRequestAdFail(msg);
                                        }
                                    }
                                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                //在这里设置请求失败的回调
                                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                                    return;
                                }
                                String msg_a = " 网络图片请求失败";
                                log(msg_a);
                                notifyRequestAdFail(msg_a);
                            }
                        });
                        // Queued on the shared Volley queue taken in startRequestAd. The result
                        // arrives later in the listeners above.
                        singleton.addToRequestQueue(imageRequest);
                    } else {
                        notifyRequestAdFail(" 图片地址为空");
                    }
                } else {
                    notifyRequestAdFail(" 图片无效");
                }
            } else {
                // Without images, the ad is built only when a video view exists. When both are
                // missing, the request fails.
                if (mediaView != null) {
                    if (!TextUtils.isEmpty(mKsNativeAd.getAppIconUrl())) {
                        reQuestIcon(mKsNativeAd.getAppIconUrl());
                        log(" 视频请求成功111");
                    } else {
                        initView();
                        log(" 视频请求成功");
                    }
                } else {
                    notifyRequestAdFail(" 广告素材为空");
                }
            }
        }
    };

    /**
     * Fetches the icon and then always ends in initView, whether the fetch works or fails. A
     * failed icon therefore never fails the ad, and it is only shown without an icon. An empty URL
     * does nothing, so callers check for one before calling.
     */
    private void reQuestIcon(String imagIconUrl) {
        if (!TextUtils.isEmpty(imagIconUrl)) {
            ImageRequest imageRequest = new ImageRequest(imagIconUrl,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            //在这里设置请求成功后的回调
                            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                                return;
                            }
                            log(" onResponse Icon bitmap : " + bitmap);
                            mIconBitmap = bitmap;
                            // The icon is the last asset fetched, so building the view now has
                            // every bitmap it will get.
                            initView();
                        }
                    }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    //在这里设置请求失败的回调
                    if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    String msg_a = " Icon 请求失败";
                    log(msg_a);
                    // A failed icon download still finishes the ad, with no icon view.
                    initView();
                }
            });
            singleton.addToRequestQueue(imageRequest);
        }
    }

    /**
     * Wraps the assets in one FrameLayout: a media holder, a title, a description, an optional
     * icon and a non-clickable Button. It then registers clicks, puts the views into a map and
     * reports success with a one-item list.
     */
    private void initView() {
        FrameLayout parentView = new FrameLayout(ctx);
        FrameLayout mediaView1 = new FrameLayout(ctx);
        // The SDK video view is used only for material type 1 with a video view present. Any other
        // case shows mImgBitmap in an ImageView.
        if (mKsNativeAd.getMaterialType() == 1 && mediaView != null) {
            mediaView1.addView(mediaView);
        } else {
            ImageView imageView = new ImageView(ctx);
            imageView.setImageBitmap(mImgBitmap);
            mediaView1.addView(imageView);
        }
        parentView.addView(mediaView1);
//        创建标题
        TextView titleView = new TextView(ctx);
        // Uses the app name and falls back to the product name when the app name is null.
        titleView.setText(mKsNativeAd.getAppName() == null ? mKsNativeAd.getProductName() + "" : mKsNativeAd.getAppName() + "");
        parentView.addView(titleView);
//        创建文本描述
        TextView textView = new TextView(ctx);
        textView.setText(mKsNativeAd.getAdDescription() == null ? "" : mKsNativeAd.getAdDescription() + "");
        parentView.addView(textView);

        ImageView iconv = null;
        if (mIconBitmap != null) {
            //创建Icon小图标
            iconv = new ImageView(ctx);
            iconv.setImageBitmap(mIconBitmap);
            parentView.addView(iconv);
        }
        // 可点击的View
        Button activeView = new Button(ctx);
        // The button does not take clicks itself. Clicks are left to the interaction registration
        // below, which may list this button as a click target.
        activeView.setClickable(false);
        parentView.addView(activeView);
        // Registration must happen before success is reported, so clicks and impressions on the
        // returned views reach the SDK.
        registerView(parentView, activeView);


        List<DAUNativeAdsInfo> nativeAdsInfos = new ArrayList<>();
        DAUNativeAdsInfo adsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onClickNativeAd(View v) {
                log("onClickNativeAd  v:" + v.toString());
            }

            @Override
            public void onRemoveNativeAd(View v) {
                log("onRemoveNativeAd");
            }

            @Override
            public void onShowNativeAd(View v) {
                log("onShowNativeAd v:" + v.toString());
            }
        });
        // The consumer reads the views from this map by fixed keys. icon_view is null when no icon
        // bitmap was loaded.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ration_name", "admob");
        map.put("company", "admob");
        map.put("parent_view", parentView);
        map.put("media_view", mediaView1);
        map.put("active_view", activeView);
        map.put("icon_view", iconv);
        map.put("title_view", titleView);
        map.put("subtitle_view", textView);
        // A null action text becomes an empty string, so the consumer always gets a String.
        map.put("click_button_txt", mKsNativeAd.getActionDescription() == null ? "" : mKsNativeAd.getActionDescription());
        map.put("type", FeedAdsType.DATA_VIEW_ADMOB);
        String msg_a = " 请求成功";
        log(msg_a);
        adsInfo.setContent(map);
        nativeAdsInfos.add(adsInfo);
        notifyRequestAdSuccess(nativeAdsInfos);
    }

    /**
     * Hands the view tree and its click targets to the SDK, and turns the SDK click and impression
     * callbacks into notifyClickAd and notifyShowAd.
     */
    private void registerView(ViewGroup parentView, View acView) {
        List<View> clikViews = new ArrayList<>();
        // doublePop == 1: only the action button is clickable
        if (adPlatConfig.doublePop == 1) {
            clikViews.add(acView);
        } else {
            // With any other doublePop value, the whole ad container is the click target.
            clikViews.add(parentView);
        }
        mKsNativeAd.registerViewForInteraction(parentView, clikViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                // A click is reported only when the SDK passes an ad object.
                if (ad != null) {
                    log(" onAdClicked " + "点击广告");
                    notifyClickAd();
                }
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                // An impression is counted only when the SDK passes an ad object.
                if (ad != null) {
                    log(" onAdShow " + "展示广告");
                    notifyShowAd();
                }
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
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }
        });
    }

    private void log(String msg) {
        // Written through LogDByDebug, with the TAG prefix added to each message.
        DAULogger.LogDByDebug(TAG + msg);
    }

}
