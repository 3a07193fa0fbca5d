/*
 * Adapts the DBT aggregation SDK's InsertView into a video interstitial for the DAU ad framework.
 * startRequestAd reads the app and placement ids from the platform config, then on the UI thread
 * creates an InsertView, reused across requests, and calls load on it. mDBTDelegate turns the SDK
 * callbacks into the base class's notify calls, and startShowAd attaches the view full-screen to
 * the Activity. The isloaded flag is set by a successful load and cleared on each new request and
 * on cache clearing; it decides whether a close is reported. ctx is cast to Activity throughout,
 * so it must be one.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.api.utils.DBTDelegate;
import com.weltaria.api.view.InsertView;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

/**
 * DBT聚合SDK 插播视频
 */
public class DBTApiVideoIntersAdapter extends DAUVideoIntersAdapter {
    public final static int ADPLAT_ID = 0;
    private InsertView instertitial;
    private String TAG = "DBTApi Video Inters";
    private long time;
    /**
     * 广告是否请求成功
     */
    private boolean isloaded = false;
    /** 标注是DBT	聚合SDK广告*/
    public final static boolean IS_VIDEO_INTERS = true;
    public final static boolean IS_DBT_API = true;

    /**
     * Receives the InsertView callbacks; the close, failure and success handlers first check that
     * the Activity is not finishing before reporting anything.
     */
    DBTDelegate mDBTDelegate=	new DBTDelegate(){
        @Override
        public void onClicked(View view) {
            log("点击  ");
            notifyClickAd();
        }

        @Override
        public void onClosedAd(View view) {
            log("onClosedAd isloaded : " + isloaded);
            if (ctx!=null&&!((Activity) ctx).isFinishing()) {
                // A close is reported only after a successful load in the current request cycle; a
                // close from a view that never loaded is dropped.
                if (isloaded) {
                    log("关闭  ");
                    notifyCloseAd();
                }
            }
        }

        @Override
        public void onCompleted(View view) {

        }

        @Override
        public void onDisplayed(View view) {
            log("展示成功  ");
            notifyShowAd();
        }

        @Override
        public void onRecieveFailed(View view, String msg) {
            if (ctx!=null&&!((Activity) ctx).isFinishing()) {
                log("请求失败 " + msg);
                notifyRequestAdFail(msg);
            }
        }

        @Override
        public void onRecieveSuccess(View view) {
            if (ctx!=null&&!((Activity) ctx).isFinishing()) {
                log("请求成功  " + (System.currentTimeMillis()-time));
                isloaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }
    } ;



    public DBTApiVideoIntersAdapter(Context context, DAUInterstitialConfig adsConfig,
                                    DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener adCoreListener) {
        super(context, adsConfig, adPlatConfig, adCoreListener);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        // TAG is rebuilt from the platform id here, so every later log line carries it.
        TAG = adPlatConfig.platId + "---DBTApi Video Inters---";
        log("广告开始");
        time = System.currentTimeMillis();
        isloaded = false;
        // adIdVals is appid then pid, comma-separated: "a,b" gives appid "a" and pid "b", while
        // "a," becomes one element because String.split drops trailing empty strings, so the
        // length check fails.
        String[] adValues = adPlatConfig.adIdVals.split(",");
        // For platform id 521 the configured ids are replaced by "1" for both values.
        if (521 == adPlatConfig.platId) {
            adValues = new String[]{"1", "1"};
        }
        if (523 == adPlatConfig.platId) {
            return false;
        }

        if (adValues.length >= 2) {
            final String appid = adValues[0];
            final String pid = adValues[1];
            log("appid : " + appid);
            log("pid : " + pid);
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }

            if(ctx!=null&&!((Activity) ctx).isFinishing()){
                // The api id is the second element of the array DBTApiAdapterConfig returns for
                // this platform id.
                final int apiId = DBTApiAdapterConfig.getDbtApiIds(adPlatConfig.platId)[1];
                log("apiId : " + apiId);
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view is built only on the first request, so the ids passed then stay
                        // in effect for later loads.
                        if (instertitial == null) {
                            instertitial = new InsertView(ctx, apiId, appid, pid, mDBTDelegate);
                            instertitial.setRotate(false);
                        }
                        if(instertitial != null){
                            instertitial.load();
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }


    @Override
    public void startShowAd() {
        if (instertitial != null && ctx!=null&&!((Activity) ctx).isFinishing()) {
            ViewGroup parent = (ViewGroup)instertitial.getParent();
            // A view that already has a parent is still attached from an earlier show; Android
            // allows one parent per view, so adding it again would throw.
            if (parent!=null) {
                return;
            }
            ((Activity) ctx).addContentView(instertitial, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            instertitial.show();
        }
    }

    @Override
    public boolean isLoaded() {
        if (instertitial != null) {
            // Readiness comes from the SDK view itself, not from the isloaded flag.
            return instertitial.isLoadAds();
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" onActivityResult");
        if (instertitial != null) {
            // Results without data skip the SDK view, but the base class always receives them.
            if (data != null) {
                instertitial.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private boolean checkImeiFail() {
        String downloadImei = UserApp.getIMEI();
        return !CommonUtil.checkIMEI(downloadImei);
    }


    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }
}
