/*
 * Loads and shows a banner through the MBridge SDK's MBBannerView. startRequestAd checks the API
 * level and "appId,appKey,unitId", then on the UI thread either loads at once or initialises the
 * SDK and loads from its callback. loadAd builds a new full-width, 50 dp view for each request and
 * attaches mBannerAdListener. On load success the listener reports success and moves the view into
 * rootView; impression, click and close are forwarded to the framework. onPause, onResume and
 * onFinishClearCache act on the latest view.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

public class MintegralBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_ID = 661;
    /**
     * Replaced with a new instance by each loadAd call.
     */
    private MBBannerView mMBBannerView;
    /**
     * log() overwrites this with a "MTG Banner" prefix before printing.
     */
    private static String TAG = ADPLAT_ID + "------MTG Video ";

    public MintegralBannerAdapter(ViewGroup adsContainer, Context context, DAUBannerConfig adsBannerConfig, DAUAdPlatDistribConfig adsDistributeConfig, DAUBannerCoreListener listener) {
        super(adsContainer, context, adsBannerConfig, adsDistributeConfig, listener);
    }

    @Override
    public void onFinishClearCache() {
        // The view is released whether or not the Activity is finishing, and the field keeps its
        // reference afterwards.
        if(ctx == null || ((Activity) ctx).isFinishing()){
            if(mMBBannerView!=null){
                mMBBannerView.release();
            }
            return;
        }
        // Logged only while the Activity is alive.
        log(" onFinishClearCache");
        if(mMBBannerView!=null){
            mMBBannerView.release();
        }
    }

    @Override
    public void onPause() {
        if(mMBBannerView != null) {
            mMBBannerView.onPause();
        }
    }

    @Override
    public void onResume() {
        if(mMBBannerView != null) {
            mMBBannerView.onResume();
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        finish();
    }


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Below API 23 the request is refused before the ids are read.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            DAULogger.LogDByDebug( " MTG 6.0 以下不再请求广告 ");
            return false;
        }
        // MTG id ，appId,appKey,UnitId
        String appid_key_unitid[] = adPlatConfig.adIdVals.split(",");
        // Needs three values; only appid and unitid are checked for emptiness, not appkey.
        if(appid_key_unitid.length < 3){
            return false;
        }
        final String appid = appid_key_unitid[0];
        final String appkey = appid_key_unitid[1];
        final String unitid = appid_key_unitid[2];
        log("appid : "+appid);
        log(" pid : "+unitid);
        if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid)){
            return false;
        }
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Exceptions from init or load are printed and swallowed; the method has already
                // returned true by then.
                try {
                    if(MintegralManager.getInstance().isInit()){
                        loadAd(unitid);
                    }else{
                        MintegralManager.getInstance().initSDK(ctx,appid,appkey, new MintegralManager.onInitListener() {
                            @Override
                            public void onInitSucceed() {
                                loadAd(unitid);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // True means the work was posted, not that a banner loaded.
        return true;
    }

    private  void loadAd(String unitid){
        mMBBannerView = new MBBannerView(ctx);
        // Height is 50 dp converted to pixels, e.g. 100 px at density 2.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtil.dip2px(UserApp.curApp(),50.0F));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mMBBannerView.setLayoutParams(layoutParams);
        // Width is the screen's pixel width converted to dp, e.g. 1080 px at density 3 gives 360.
        mMBBannerView.init(new BannerSize(5,CommonUtil.px2dip(UserApp.curApp(),BaseActivityHelper.getScreenWidth(UserApp.curApp())),50), "", unitid);
        mMBBannerView.setAllowShowCloseBtn(false);
        // A refresh time of 0 is passed to the SDK.
        mMBBannerView.setRefreshTime(0);
        mMBBannerView.setBannerAdListener(mBannerAdListener);
        mMBBannerView.load();
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------MTG Banner ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
            // isTimeOut drops results that arrive after requestTimeOut has called finish().
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            String msg = "id: "+mBridgeIds+" onAdLoadFailed 请求失败  msg:"+s;
            log(msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onLoadSuccessed(MBridgeIds mBridgeIds) {
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            log("id: "+mBridgeIds+" onAdLoadSuccess 请求成功");
            // Success is reported before the view is attached; attaching is posted to the UI
            // thread.
            notifyRequestAdSuccess();

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 先从原父容器中移除，避免重复 addView
                        if(mMBBannerView.getParent() != null){
                            ((ViewGroup)mMBBannerView.getParent()).removeView(mMBBannerView);
                        }
                        // With no rootView the view stays detached though success was already
                        // reported.
                        if(rootView != null){
                            rootView.addView(mMBBannerView);
                        }
                    }catch (Exception e){
                        log("addView err:"+e);
                    }
                }
            });

        }

        @Override
        public void onLogImpression(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds+" ==onLogImpression==");
            // A show is counted on the SDK's impression callback, not when the view is added.
            notifyShowAd();
        }

        @Override
        public void onClick(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds+" onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onLeaveApp(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds+" ==onLeaveApp==");
        }

        @Override
        public void showFullScreen(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds+" ==showFullScreen==");
        }

        @Override
        public void closeFullScreen(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds+" ==showFullScreen==");
        }

        @Override
        public void onCloseBanner(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds+" onAdDismissed 关闭广告");
            // Closing the banner reports notifyCloseAd; the view itself is not removed here.
            notifyCloseAd();
        }
    };

}
