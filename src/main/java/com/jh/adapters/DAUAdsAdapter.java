/*
 * Base class for ad platform adapters. It holds the ad zone and platform configs, runs a request
 * timeout timer, and turns each stage of an ad's life into a report and analytics events. Each
 * server report is built from DAUConstant's base parameters plus an "upType" code, then sent
 * through DAUConstant.reportSever. Selected stages also go to the event helpers through
 * adsOnNewEvent and adsOnNewEventError. startTimer clears the canReport flags. Request, request
 * success and show then arm them in that order, so request-error, show-error, click and
 * video-complete reports fire once per armed cycle.
 */
package com.jh.adapters;

import android.content.Context;
import android.content.Intent;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.DAUConstant;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.wedobest.common.statistic.AppsflyerHelper;
import com.wedobest.common.statistic.FirebaseHelper;
import com.wedobest.common.statistic.StatisticFilter;
import com.wedobest.common.statistic.StatisticHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DAUAdsAdapter {

    public static final boolean IS_DBT_API = false;

    /**
     * Left uninitialised, so it is 0.
     */
    public static int STATE_START;
    public static int STATE_SUCCESS = 1;
    public static int STATE_FAIL = 2;
    public static int STATE_REQUEST = 3;
    public static final int ADPLAT_ID = 0;
    public static int FIRST_START = -1;

    /**
     * Starts at -1, the same value as FIRST_START, until a subclass sets a state.
     */
    protected int mState = -1;
    protected Context ctx;
    protected DAUAdzBaseConfig adzConfig;
    protected DAUAdPlatDistribConfig adPlatConfig;

    private ReaAdListener mReaAdListener;


    /**
     * Single-thread scheduler that holds the pending request timeout; startTimer replaces it and
     * stopTimer cancels it.
     */
    protected ScheduledExecutorService reqTimeListenerTimer;

    protected boolean isTimeOut = false;

    //点击上报开关
    protected boolean canReportClick = false;
    // 视频完成回调
    protected boolean canReportVideoCompleted = false;
    protected boolean canReportRequestError = false;
    protected boolean canReportShowError = false;
    /**
     * Its entries are appended to the show report as extra query pairs; setWinMap replaces the
     * whole map.
     */
    HashMap<String, String> winPriceMap = new HashMap<String, String>();

    /**
     * Request timeout in milliseconds; startTimer() without an argument uses it.
     */
    protected int reqOutTime = 2*1000;
    //是否上报数据
    protected boolean canReportData = true;

    protected int showOutTime = 2*1000;

    /**
     * Indexed by the event number passed to adsOnNewEvent and adsOnNewEventError: 0 request, 1
     * success, 2 show, 3 click, 4 show timeout, 5 video complete, 6 request error, 7 show error.
     */
    private String[] dbt_ad_event = {"dbt_ad_request", "dbt_ad_success",
            "dbt_ad_show", "dbt_ad_click", "dbt_ad_showTimeOut",
            "dbt_ad_videoComplete", "dbt_ad_requestError", "dbt_ad_showError"};
    /**
     * Indexed by adzConfig.adzUnionType, so that value must be 0 or 1.
     */
    private String[] jhsdk_key = {"dbt", "admob"};
    /**
     * Paired with the levels array position by position: the 10th count matches index 3 and gives
     * level 4.
     */
    private static final int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private static final int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    public interface ReaAdListener{
        public void ReqCallBack(Boolean success);
        public void ShowCallBack();
        public void ClickCallBack();
    }

    public void setReaAdListener(ReaAdListener reaAdListener)
    {
        this.mReaAdListener = reaAdListener;
    }

    private void clearWinMap(){
        winPriceMap.clear();
    }

    /**
     * For a map {a=1, b=2} this yields "&a=1&b=2", in HashMap iteration order; an empty map yields
     * "".
     */
    private String getWinMapParem(){
        String param = "";
        Set<Map.Entry<String, String>> entrySet = winPriceMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            param = param + "&" + entry.getKey() + "=" + entry.getValue();
        }
        DAULogger.LogD( "getWinMapParem param : " + param);
        return param;
    }

    private String getReportParam() {
        String param = DAUConstant.getInstance().getParam(adzConfig.adzType, adPlatConfig.platId,
                adzConfig.adzId);
        return param;
    }

    public void setReqOutTime(int time) {
        reqOutTime = time;
    }

    public void setWinMap(HashMap<String, String> winMap){
        DAULogger.LogD( "setWinMap winPriceMap : " + winMap);
        winPriceMap = winMap;
    }

    /**
     * Bidding reports use upType 17 for the price request, 18 for its success, 15 for a winning
     * bid and 19 for a failure with priceError.
     */
    public void reportBidPriceRequest(){
        String param = getReportParam();
        param += "&upType=17";
        DAULogger.LogDByDebug(adzConfig.adzType + "--- bidder出价请求 17 param : ");
        reportSever(param);
    }

    public void reportBidPriceRequestSuccess(){
        String param = getReportParam();
        param += "&upType=18";

        DAULogger.LogDByDebug(adzConfig.adzType + "--- bidder出价成功 18 param : ");
        reportSever(param);
    }

    public void reportBidPriceHeigh(){
        String param = getReportParam();
        param += "&upType=15";
        DAULogger.LogDByDebug(adzConfig.adzType + "--- bidder出价胜出 15 param : ");
        // Calls DAUConstant directly, which is the same send that the private reportSever wraps.
        DAUConstant.getInstance().reportSever(param);
    }

    public void reportBidPriceRequestFail(String error){
        String param = getReportParam();
        param += "&upType=19";
        param += "&priceError=" + error;

        DAULogger.LogDByDebug(adzConfig.adzType + "--- bidder出价失败 19 param : ");
        reportSever(param);
    }

    protected void reportClickAd() {
        // Clicks count only after reportShow has armed the flag; the listener and the report both
        // wait for it.
        if (canReportClick == false) {
            return;
        }
        if (mReaAdListener != null){
            mReaAdListener.ClickCallBack();
        }
        if (canReportData) {
            reportClick();
        }
    }

    public void reportTimeOutFail() {
        String param = getReportParam();
        param += "&upType=10";
        reportSever(param);
    }

    public void reportVSplashRequest() {
        String param = getReportParam();
        param += "&upType=2&isVSplash=1";
        DAULogger.LogD("reportVSplashRequest param : " + param);
        reportSever(param);
    }

    public void reportVSplashShow(){
        String param = getReportParam();
        param += "&upType=3&isVSplash=1";
        DAULogger.LogD("reportVSplashShow param : " + param);
        reportSever(param);
    }

    public void reportVSplashClick(){
        String param = getReportParam();
        param += "&upType=4&isVSplash=1";
        DAULogger.LogD("reportVSplashClick param : " + param);
        reportSever(param);
    }

    /**
     * Interstitial close report (upType 13), carrying the given close time as itstCloseTime.
     */
    protected void reportIntersClose(int time) {
        String param = getReportParam();
        param += "&upType=13";
        //关闭插屏时间
        param += "&itstCloseTime=" + time;
        reportSever(param);
    }

    protected void reportVideoCompletedAd(){
        // Both this method and reportVideoComplete check the flag, which reportShow arms.
        if(canReportVideoCompleted == false){
            return;
        }
        if (canReportData) {
            reportVideoComplete();
        }
    }

    protected void reportVideoComplete(){
        if(canReportVideoCompleted == false){
            return;
        }
        // Cleared before sending, so a second completion in the same show sends nothing.
        canReportVideoCompleted = false;
        String param = getReportParam();
        param += DAUConstant.getInstance().getGameParam();
        param += "&upType=16";
        DAULogger.LogD("reportVideoComplete CompleteType : " + "&upType=16");
        reportSever(param);
        adsOnNewEvent(5);
        // For ad zone type 4, each completion also increments the persistent "video_click_level"
        // counter.
        if (adzConfig.adzType == 4) {
            UserApp app = UserApp.curApp();
            handleAdsLevel(app, "video_click_level");
        }
    }

    protected void reportRequestAd() {
        // Arms the one request-error report for this request cycle.
        canReportRequestError = true;
        String param = getReportParam();
        //1请求
        param += "&upType=1";
        reportSever(param);
        adsOnNewEvent(0);
    }

    protected void reportRequestAdScucess() {
        // Arms the one show-error report now that an ad is available.
        canReportShowError = true;
        if (mReaAdListener != null){
            mReaAdListener.ReqCallBack(true);
        }
        if (canReportData) {
            reportRequest();
        }
    }

    protected void reportRequest() {
        String param = getReportParam();
        //2请求
        param += "&upType=2";
        reportSever(param);
        adsOnNewEvent(1);
    }

    //失败时调用
    protected void reportRequestAdFail(String error) {
        // The listener hears about every failure, but the report and event after the gate are sent
        // once per armed request.
        if (mReaAdListener != null){
            mReaAdListener.ReqCallBack(false);
        }
        if (canReportRequestError == false) {
            return;
        }
        canReportRequestError = false;
        adsOnNewEventError(6, 0, error);
    }

    protected void reportShow(){
        //允许点击
        canReportClick = true;
        // Showing arms both the click report and the video-complete report.
        canReportVideoCompleted = true;
        String winMapParem = getWinMapParem();
        String param = getReportParam();
        param += DAUConstant.getInstance().getGameParam();
        param += "&upType=3";
        param += winMapParem;
        DAULogger.LogD( "reportShow 展示" + " param : " + param);
        reportSever(param);

        // Zone type 1 counts shows in the persistent "inters_show_level" counter.
        if(adzConfig.adzType == 1){
            UserApp app = UserApp.curApp();
            handleAdsLevel(app, "inters_show_level");
        }
        if(adzConfig.adzType == 0){
            // For zone type 0 the server report above is still sent, but the show event is skipped
            // when AdReportFilter returns false.
            if(StatisticFilter.getInstance().AdReportFilter() == false){
                return;
            }
        }
        adsOnNewEvent(2);

    }

    protected void reportShowAd(){
        if (mReaAdListener != null){
            mReaAdListener.ShowCallBack();
        }
        if(canReportData){
            reportShow();
        }
    }

    protected void reportShowAdError(int time, String error){
        if(canReportShowError == false){
            return;
        }
        // Cleared even when canReportData is false, so a later error in the same cycle is not
        // reported.
        canReportShowError = false;
        if (canReportData) {
            adsOnNewEventError(7, time, error);
        }

    }

    protected void reportClick() {
        if(canReportClick == false){
            // A click that is not armed sends only the click event with reClick set to 1, and no
            // server report.
            adsOnNewEvent(3, 1);
            return;
        }
        // Disarmed first, so repeated clicks on one show produce one server report.
        canReportClick = false;
        String clickPos = "";
        if(adzConfig.adzType == 0){
            // Only zone type 0 adds a click position, taken from getBannerClickPos; here that is
            // an empty string.
            clickPos = "&pos=" + getBannerClickPos();
        }
        DAULogger.LogD( "reportClickAd clickPos : " + clickPos);
        String param = getReportParam();
        param += DAUConstant.getInstance().getGameParam();
        param += "&upType=4";
        param += clickPos;
        DAULogger.LogD( "reportClickAd param : " + param);
        reportSever(param);
        adsOnNewEvent(3);
        if(adzConfig.adzType == 1){
            UserApp app = UserApp.curApp();
            handleAdsLevel(app, "inters_click_level");
        }
    }

    public String getBannerClickPos(){
        return "";
    }

    private void reportSever(String param) {

        DAUConstant.getInstance().reportSever(param);
    }

    public abstract boolean handle(int isBidder);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void finish();

    public boolean onBackPressed(){return false;};

    public abstract void requestTimeOut();

    public abstract void notifyRequestAdSuccess();

    public abstract void notifyRequestAdFail(String msg);

    public abstract void notifyShowAd();

    public abstract void notifyShowAdError(int errorId, String msg);

    public abstract void notifyClickAd();


    public int getState() {
        return mState;
    }

    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public int getReqOutTime() {
        return reqOutTime;
    }

    public boolean getStateSuccess() {
        return mState == STATE_SUCCESS;
    }

    public boolean getStateRequest() {
        return mState == STATE_REQUEST;
    }

    public Double getShowNumPercent() {
        return 0d;
    }

    public boolean isLoaded() {
        return false;
    }

    public void stopLoad(){}

    public boolean isCacheRequest() {
        return true;
    }

    public void onShowDelay() {};

    public void startShowAd() {
    }

    public void resetBidShowNumCount() {
    }

    public int getCostomSkipOutTime() {
        return 0;
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data){}

    /**
     * Returns the larger of the two: a custom time of 0 and rotaTimeout 3000 give 3000.
     */
    public int getRotaTimeOut() {
        int t1 = getCostomSkipOutTime();
        int t2 = adPlatConfig.rotaTimeout;
        if (t1 > t2) {
            return t1;
        }
        return t2;
    }

    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    public double getAdPercent() {
        return adPlatConfig.percent;
    }

    public Double getAdPrice() {
        return adPlatConfig.price;
    }

    public double getAdPriorityPercent() {
        // Priority dominates, percent refines it, and platId adds a tiny tiebreak: priority 2,
        // percent 0.5 and platId 112 give 250.000112.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + adPlatConfig.platId/1000000d;
    }

    public int getShowOutTime() {
        return showOutTime;
    }

    public void reSetConfig(DAUAdzBaseConfig adzConfig,
                            DAUAdPlatDistribConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    public void stopTimer() {
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
    }

    public void startTimer() {
        DAULogger.LogDByDebug("DAUAdsAdapter startTimer reqOutTime : " + reqOutTime);
        startTimer(reqOutTime);
    }

    public void startTimer(int time) {
        // A negative time starts no timer and leaves the flags unchanged.
        if (time < 0) {
            DAULogger.LogE("startTimer time < 0");
            return;
        }
        // Every report gate is closed at the start of a new request cycle.
        canReportClick = false;
        canReportVideoCompleted = false;
        canReportRequestError = false;
        canReportShowError = false;
        // 开始超时计时
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
        // The task runs on this executor's thread, not the UI thread, unless stopTimer cancels it
        // first.
        reqTimeListenerTimer = Executors.newScheduledThreadPool(1);
        Runnable command = new Runnable() {
                    @Override
                    public void run() {
                        // On timeout the order is: send the upType 10 report, notify the failure,
                        // mark isTimeOut, then let the subclass react.
                        reportTimeOutFail();
                        notifyRequestAdFail("requestTimeOut");
                        isTimeOut = true;
                        requestTimeOut();
                    }
                };
        reqTimeListenerTimer.schedule(command, time, TimeUnit.MILLISECONDS);
    }


    public void adsOnNewEvent(int dbt_index) {
        adsOnNewEvent(dbt_index, 0);
    }

    public void adsOnNewEvent(int dbt_index, int reClick) {
        int jhsdk_index = adzConfig.adzUnionType;
        // 只统计展示、点击、展示超时、视频完成
        if (dbt_index == 2 || dbt_index == 4
                || dbt_index == 3 || dbt_index == 5) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("jhsdk", jhsdk_key[jhsdk_index]);
            map.put("appId", DAUAdzManager.getInstance().appId);
            map.put("adzId", adzConfig.adzId);
            map.put("platId", adPlatConfig.platId);
            map.put("adzCode", adzConfig.adzCode);
            if(dbt_index == 3){
                map.put("reClick", reClick);
            }
            map.putAll(StatisticFilter.getInstance().getGameProperties());
            int type[] = {1, 4};
            BaseActivityHelper.onNewEvent(dbt_ad_event[dbt_index], map, type);
        }
    }

    public void adsOnNewEventError(int dbt_index, int adzErrorCode,
                                   String adzErrorMsg) {
        // Request errors (6) pass only when AdReportFilter allows them; show errors (7) always go
        // through.
        if(dbt_index == 6){
            if(!StatisticFilter.getInstance().AdReportFilter()){
                return;
            }
        }
        int jhsdk_index = adzConfig.adzUnionType;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("jhsdk", jhsdk_key[jhsdk_index]);
        map.put("appId", DAUAdzManager.getInstance().appId);
        map.put("adzId", adzConfig.adzId);
        map.put("platId", adPlatConfig.platId);
        map.put("adzCode", adzConfig.adzCode);
        map.put("adzErrorCode", adzErrorCode);
        map.put("adzErrorMsg", adzErrorMsg);
        map.putAll(StatisticFilter.getInstance().getGameProperties());
        int type[] = {1, 4};

        BaseActivityHelper.onNewEvent(dbt_ad_event[dbt_index], map, type);
    }

    private void handleAdsLevel(Context ctx, String key){
        UserApp app = UserApp.curApp();
        // A persistent counter kept in shared preferences under the given key: going from 2 to 3
        // matches the threshold 3 and fires level 2, while reaching 4 fires nothing.
        int showNum = app.getSharePrefParamIntValue(key, 0);
        showNum += 1;
        UserApp.curApp().setSharePrefParamIntValue(key, showNum);
        boolean isAchievement = false;
        int level = 0;
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if(showNum == ads_clcik_nums[i]){
                isAchievement = true;
                level = ads_clcik_levels[i];
                break;
            }
        }

        if (isAchievement) {
            onEventByAdsClickNum(ctx, key, level);
        }
    }

    /**
     * Sends one event named by the key with the level, then sends "key_level" (for example
     * "inters_click_level_2") to AppsflyerHelper and FirebaseHelper.
     */
    private static void onEventByAdsClickNum(Context cxt, String key,
                                             int achievementLevel) {
        DAULogger.LogD("onEventByAdsClickNum统计SDK-触发广告行为累计，事件名：" + key + "，等级："
                + achievementLevel);
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", achievementLevel);
        int type[] = {1};
        StatisticHelper.onNewEvent(key, map, type);

        String afkey = key + "_" + achievementLevel;
        AppsflyerHelper.onEvent(afkey);

        FirebaseHelper.onEvent(afkey);
    }
}
