/*
 * Wraps an ad controller for one bidding platform and relays its events to a listener set by the
 * caller, dropping repeats and reporting loads, shows and clicks through the inherited report
 * methods. The controller must be assigned to mCurrentAdController before setAdListener, loadAd,
 * showAd, setRootView or finish is called. setConfig must run before any event is logged, since
 * the log prefix reads adzConfig. isClose tracks a show cycle: -1 before any show, 0 after showAd,
 * 1 once the ad is shown and 2 once a close has been forwarded, so onAdClosed reaches the listener
 * at most once per showAd.
 */
package com.jh.bidadapter;

import android.os.Handler;
import android.view.ViewGroup;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.dbtbid.bidbase.Bid;
import com.jh.dbtbid.bidbase.DAUBaseAdController;
import com.jh.dbtbid.bidbase.DAUBidAdListener;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.utils.DAULogger;

public class DAUBidAdapter extends DAUAdsAdapter{
    String TAG = "DAUBidAdapter";
    protected DAUBaseAdController mCurrentAdController;
    protected String mPlacementId;
    protected String mAppId;
    protected boolean isCheck = false;
    protected DAUBidAdListener controllerBidAdListener;
    protected DAUBiddingConfig bidConfig;

    int isClose = -1;
    /**
     * Stays true from the first forwarded onAdLoaded until the next loadAd, onAdRequest or
     * onAdClosed, so duplicate load events in between are dropped.
     */
    boolean isLoadBack = false;
    boolean isShowBack = false;
    /**
     * Wall-clock milliseconds of the last click, read by onResume.
     */
    long clickTime = 0;
    /**
     * Follows onPause and onResume and is read by the delayed close check.
     */
    boolean isResume = true;

    /**
     * Only the platform id is set on the returned config.
     */
    private DAUAdPlatDistribConfig getPlatConfig(int id){
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        plat.platId = id;
        return plat;

    }
    private void log(String message){
        String mess = TAG + "-" + adzConfig.AdType + "-" + message;
        DAULogger.LogDByDebug(mess);

    }
    @Override
    public void finish() {
        mCurrentAdController.finishAd();
    }

    @Override
    public boolean handle(int event) {
        return false;
    }

    public boolean isCheck() {
        return isCheck;
    }


    @Override
    public void notifyClickAd() {

    }

    @Override
    public void notifyRequestAdFail(String msg) {

    }



    @Override
    public void notifyRequestAdSuccess() {

    }

    @Override
    public void notifyShowAd() {

    }

    @Override
    public void notifyShowAdError(int code, String msg) {
        reportShowAdError(code, msg);
    }

    @Override
    public void onPause() {
        isResume = false;
    }

    @Override
    public void onResume() {
        isResume = true;
        // A resume less than 2000 ms after the last recorded click skips the close check entirely.
        if (System.currentTimeMillis() - clickTime < 2000){
            return;
        }

        // Handler() with no arguments binds to the calling thread's Looper, so onResume has to be
        // called on a thread that has one, normally the main thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                // 恢复后仍在前台且广告已展示过，则回调关闭
                if (isResume){
                    if (isClose == 2) {
                        return;
                    }
                    if (isClose >= 0) {
                        isClose = 2;
                        if (controllerBidAdListener != null)
                            controllerBidAdListener.onAdClosed();
                    }
                }
            }
        };
        // The check runs 1000 ms later and acts only if no onPause came in between: with isClose
        // at 1 it forwards onAdClosed once and sets 2, while at -1 (never shown) it does nothing.
        handler.postDelayed(runnable, 1000);

    }

    @Override
    public void requestTimeOut() {

    }

    public void loadAd(Bid bidInfo){
        isLoadBack = false;
        mCurrentAdController.loadAd(bidInfo);
    }


    public void setAdListener(DAUBidAdListener bidListener){
        // The caller's listener is kept aside and the controller gets adapterBidAdListener
        // instead, so every controller event passes through the filtering below.
        controllerBidAdListener = bidListener;
        mCurrentAdController.setAdListener(adapterBidAdListener);
    }
    public void setRootView(ViewGroup rootView){
        mCurrentAdController.setRootView(rootView);
    }


    public void showAd(){
        // Starts a new show cycle: isClose 0 arms the close report, and clearing isShowBack
        // re-enables onAdShow.
        isClose = 0;
        isShowBack = false;
        mCurrentAdController.showAd();
    }

    public void setConfig(DAUAdzBaseConfig config, int whichOne) {

        adzConfig = config;
        adPlatConfig = getPlatConfig(whichOne);

    }

    /**
     * 竞价时代表本平台的出价方，由各平台的竞价适配器给出。
     */
    public Bidder createAuctionBidder() {
        // Returns null at this level, so callers have to cope with a platform that has no auction
        // bidder.
        return null;
    }

    public void setConfig(DAUAdzBaseConfig config, DAUBiddingConfig bidConfig) {
        // bidConfig.platformId becomes the id of adPlatConfig before the bidding config itself is
        // stored.
        setConfig(config, bidConfig.platformId);
        this.bidConfig = bidConfig;
    }

    public DAUBidAdListener adapterBidAdListener = new DAUBidAdListener(){

        @Override
        public void onAdClick() {
            log(" onAdClick ");
            // Recording the click time makes an onResume within the next 2 s skip its close check.
            clickTime = System.currentTimeMillis();
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdClick();
            reportClick();
        }

        @Override
        public void onAdClosed() {
            log(" onAdClosed isClose : " + isClose);

            isLoadBack = false;

            // Example: showAd sets 0, onAdShow sets 1, and the first onAdClosed sets 2 and
            // forwards; a second onAdClosed or the resume check then stops here. A close while
            // isClose is -1 is dropped.
            if (isClose == 2)
                return;

            if (isClose >= 0){
                isClose = 2;
                if (controllerBidAdListener != null)
                    controllerBidAdListener.onAdClosed();
            }
            
        }

        @Override
        public void onAdCompleted() {
            log(" onAdCompleted ");
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdCompleted();
        }

        @Override
        public void onAdLoadFailed() {
            log(" onAdLoadFailed ");
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdLoadFailed();
        }

        @Override
        public void onAdLoaded() {

            log(" onAdLoaded isLoadBack : " + isLoadBack);

            // Only the first onAdLoaded after a request is forwarded and reported.
            if (isLoadBack){
                return;
            }
            isLoadBack = true;
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdLoaded();
            reportRequest();
        }

        @Override
        public void onAdRequest() {
            log(" onAdRequest ");
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdRequest();
            reportRequestAd();
            // Cleared after forwarding so that the load following this request is reported even if
            // an earlier one already was.
            isLoadBack = false;
        }

        @Override
        public void onAdRewarded(String msg) {
            log(" onAdRewarded ");
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdRewarded(msg);
        }

        @Override
        public void onAdShow() {
            log(" onAdShow ");

            // Only the first onAdShow per showAd gets through, and setting isClose to 1 lets a
            // later close or resume check report the close.
            if(isShowBack){
                return;
            }
            isShowBack = true;
            isClose = 1;
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdShow();
            reportShow();
        }

        @Override
        public void onAdShowFailed(String message) {
            log(" onAdShowFailed ");
            if (controllerBidAdListener != null)
                controllerBidAdListener.onAdShowFailed(message);
        }

        @Override
        public void onAdBidPrice(int bidPrice) {

        }

        @Override
        public void onAdBidAuction() {

        }
    };

}
