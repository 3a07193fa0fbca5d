/*
 * Runs a waterfall ad request. A single-thread scheduled executor runs a ReqAdTask, which picks
 * the best-priority platform config by weighted random choice and builds its adapter. It skips to
 * the next config when the pick is rate-limited, over its count cap, or a skipped high-memory
 * banner, and moves on again when the adapter reports failure. Each pick is removed from the
 * task's own copy of the list, so a round ends when the list empties or the total timeout passes;
 * it then reports failure and, for banners, schedules a retry. When bidding is open, each step may
 * load the bid instead, and banner successes reschedule the same task.
 */
package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.utils.DAULogger;
import com.jh.utils.NumUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply the adapter factory and the failure notification; init must run before any
 * refresh, since requestRefreshAd posts to mHandler.
 */
public abstract class DAUWaterFallController extends DAUBaseBidController {
    private Handler mHandler;
    /**
     * Last allowed request time in milliseconds, keyed by platId; read and written only by
     * canReqInter.
     */
    private HashMap<Integer, Long> mReqTime = new HashMap<Integer, Long>();

    /**
     * Fail refresh time from the last banner adapter that failed; setRequestFailAd waits at least
     * this long.
     */
    private int bannerFailRefreshTime;
    /**
     * Count from the last startRequestAd call, reused by checkRequestComplete.
     */
    private int nativeReqCount;
    /**
     * Both are replaced together by startRequestAd; the request listener re-executes task on
     * reqTimer to continue a round.
     */
    ReqAdTask task;
    ScheduledExecutorService reqTimer;

    /**
     * 开启后跳过高内存消耗的横幅适配器
     */
    private boolean isHighMemorySDK = false;

    /**
     * One waterfall round: each run() call handles one candidate and either starts an adapter,
     * whose callback re-executes the task, or calls run() again directly to skip to the next
     * candidate.
     */
    class ReqAdTask implements Runnable {
        int iReqOutTime;
        int skipOutTime;
        /**
         * 轮询使用的配置副本；超过 timeStart/iReqOutTime 的总时长则停止轮询策略。
         */
        List<DAUAdPlatDistribConfig> adPlatDistribConfigs;
        /**
         * Number of adapters started this round; while it is 0, run() restamps timeStart.
         */
        int reqTime = 0;
        long timeStart = -1;
        private int reqCount;

        public ReqAdTask() {
            setDefault();
        }

        private void setDefault() {
            // Copying means removals during rotation leave config.adPlatDistribConfigs intact, so
            // each setDefault call starts a round with the full list again.
            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>(config.adPlatDistribConfigs));
            // Seconds to milliseconds, e.g. reqOutTime 9.0 becomes 9000.
            iReqOutTime = new Double(config.reqOutTime * 1000).intValue();
            skipOutTime = new Double(config.skipOutTime * 1000).intValue();
            if(skipOutTime>iReqOutTime){
                /**跳过时间大于总超时时间属于配置异常，改用默认值。*/
                DAULogger.LogDByDebug("服务器配置异常");
                iReqOutTime = 9000;
                skipOutTime = 3000;
            }
            // Reset so the next run() treats itself as the start of a round.
            reqTime = 0;
        }

        public void setReqCount(int count) {
            reqCount = count;
        }

        @Override
        public void run() {
            // reqTime only increments after an adapter is built, so a skip on interval or cap
            // leaves it 0 and the next run() restamps timeStart.
            if (reqTime == 0) {
                timeStart = System.currentTimeMillis();
            }
            // Picking also removes the pick from adPlatDistribConfigs, so each config is tried at
            // most once per round.
            DAUAdPlatAdpaterConfig adPlatAdpaterConfig = getAdpaterRotate(adPlatDistribConfigs);
            // E.g. with iReqOutTime 9000 and 9500 ms elapsed, the picked config is dropped and the
            // round ends.
            boolean isReqOut = (System.currentTimeMillis() - timeStart) > iReqOutTime;
            if (isReqOut) {
                reportReqOutAdFail();
                adPlatAdpaterConfig = null;
            }
            // Null means the list is exhausted, no config had an adapter class, or the round timed
            // out.
            if (adPlatAdpaterConfig == null) {
                // With a successful bid the round ends here without a failure report; the bid is
                // loaded only if it wins against price 0 and platform id -1.
                if (isBidOpen() && isSuccessBid()) {
                    if (isBiddingWon(0,-1)) {
                        AdState = STATE_BIDDING_WIN;
                        DAULogger.LogDByDebug("no waterfall  isBiddingWon ");
                        loadBid();
                    }
                    return;
                }
                DAULogger.LogDByDebug("无适配器, 跳出循环");

                // Type 1 skips rotation reporting; type 0 is handled as a banner, so its config is
                // cast to DAUBannerConfig for the retry delay.
                if (config.adzType != 1) {
                    reportRotaRequestAd();
                    reportRotaRequestAdFail();
                }
                notifyReceiveAdFailed("No Ad Loaded 请求超时");
                DAULogger.LogDByDebug("无适配器, 跳出循环 config.adzType : " + config.adzType);
                if (config.adzType == 0 ) {
                    int refreshTime = new Double(((DAUBannerConfig) config).banRefreshTime * 1000).intValue();
                    DAULogger.LogDByDebug("run refreshTime : " + refreshTime);
                    setRequestFailAd(refreshTime);
                }

                return;
            }
            // Each skip removes one config before recursing, so the recursion depth is bounded by
            // the list size.
            if (!canReqInter(adPlatAdpaterConfig.getAdPlatConfig())) {//请求间隔
                DAULogger.LogDByDebug("请求间隔不足，轮转到次优先级广告");
                run();
                return;
            }
            if (!NumUtil.getInstance().canReqMaxNum(adPlatAdpaterConfig.getAdPlatConfig(), config.adzType)) {//次数上限
                DAULogger.LogDByDebug("请求or返回or展示or点击，超过上线，轮转到次优先级广告");
                run();
                return;
            }
            DAUAdsAdapter adapter = newDAUAdsdapter(adPlatAdpaterConfig.getAdpaterClass(), adPlatAdpaterConfig.getAdPlatConfig());
            int adapterTimeOut = adapter.getRotaTimeOut();
            // The adapter gets the larger of skipOutTime and its own timeout.
            int useTimeOut = skipOutTime > adapterTimeOut ? skipOutTime : adapterTimeOut;
            adapter.setReqOutTime(useTimeOut);
            // E.g. skip 3000, adapter 5000: the adapter gets 5000, and since 9000 < 10000 the
            // total becomes 14000 and config.reqOutTime 14.0, which later setDefault calls read
            // back.
            if(adapterTimeOut>skipOutTime){
                //适配器超时更长时，延长总超时时间
                adapter.setReqOutTime(adapterTimeOut);
                if(iReqOutTime<adapterTimeOut*2){
                    iReqOutTime=iReqOutTime+adapterTimeOut;
                    config.reqOutTime = iReqOutTime / 1000.0;
                    DAULogger.LogDByDebug(" setReqOutTime reqOutTime: "+iReqOutTime);
                }
            }else{
                adapter.setReqOutTime(skipOutTime);
            }

            // The counter moves before the memory check, so a skipped high-memory banner still
            // counts as started and keeps timeStart.
            DAULogger.LogDByDebug(String.format("开始查询第%s次", ++reqTime));
            // Only true when setHighMemorySDK(true) was called and the adapter is a banner.
            if (isHighMemory(adapter)) {
                DAULogger.LogDByDebug("该平台请求消耗cpu导致游戏卡顿，跳过此平台，轮转到次优先级广告");
                run();
                return;
            }
            if (isBidOpen()) {

                // Before the bid settles, the adapter carries a default price map built from its
                // own price; afterwards its price is compared with the bid.
                if (!isSuccessBid() && !isBidWonFailed()) {
                    DAULogger.LogDByDebug("isSuccessBid  false ");
                    adapter.setWinMap(getDefaultPriceMap(adapter.getAdPrice()));
                }else {
                    // The bid beats this candidate: load the bid, record the adapter as selected,
                    // and end the round without starting it.
                    if (isBiddingWon(adapter.getAdPrice(),adapter.getAdPlatId())) {
                        AdState = STATE_BIDDING_WIN;
                        DAULogger.LogDByDebug("isSuccessBid  isBiddingWon ");
                        loadBid();
                        setSelectAdapter(adapter);
                        return;
                    }
                    AdState = STATE_WATERFALL_WIN;
                    adapter.setWinMap(getWinPriceMap());
                }
            }
            // The listener must be attached before handle() so the adapter's callbacks drive the
            // rest of the round.
            setReqListener(adPlatAdpaterConfig, adapter);
            // Counters use keys adzType_platId_n per platform and adzType_adzId_all_n per zone;
            // suffix 0 is counted when handle() starts, 1 on success, 2 on show, 3 on click. A
            // null or "0,0,0,0" limit skips counting.
            if(adapter.handle(reqCount)) {
                String times = adPlatAdpaterConfig.getAdPlatConfig().timesLimit;
                if (times != null && !TextUtils.equals(times, "0,0,0,0")) {
                    NumUtil.getInstance().setNumCount(config.adzType + "_" + adPlatAdpaterConfig.getAdPlatConfig().platId + "_0");
                }
                String times2 = config.timesLimit;
                if (times2 != null && !TextUtils.equals(times2, "0,0,0,0")) {
                    NumUtil.getInstance().setNumCount(config.adzType + "_" + config.adzId + "_all_0");
                }
            }else{
                //若adapter启动失败 需立刻轮转
                DAULogger.LogDByDebug("高优先级启动失败，轮转到次优先级广告");
                // The failing config is already out of the list, so the retry picks the next one
                // on the same thread.
                run();
            }
        }



        /**
         * 统计请求、展示、点击次数，并处理请求结果。
         */
        private void setReqListener(final DAUAdPlatAdpaterConfig adPlatAdpaterConfig, final DAUAdsAdapter adapter) {
            // The callbacks capture this adapter's config, so counts go to the platform that
            // actually served.
            adapter.setReaAdListener(new DAUAdsAdapter.ReaAdListener() {
                @Override
                public void ReqCallBack(Boolean isSucc) {
                    if (isSucc) {
                        if (config.adzType != 1) {
                            reportRotaRequestAd();
                        }
                        String times = adPlatAdpaterConfig.getAdPlatConfig().timesLimit;
                        if (times != null && !TextUtils.equals(times, "0,0,0,0")) {
                            NumUtil.getInstance().setNumCount(config.adzType + "_" + adPlatAdpaterConfig.getAdPlatConfig().platId + "_1");
                        }
                        String times2 = config.timesLimit;
                        if (times2 != null && !TextUtils.equals(times2, "0,0,0,0")) {
                            NumUtil.getInstance().setNumCount(config.adzType + "_" + config.adzId + "_all_1");
                        }
                        // Only banner adapters reschedule; other ad types stop after one success.
                        setRequestRefreshAd(adapter);
                    } else {
                        // A failing banner's fail time is stored first, so a round-end retry below
                        // waits at least that long.
                        setRequestFailAdTime(adapter);
                        // An empty list means every config of this round was tried, so the whole
                        // round reports failure unless a successful bid wins and is loaded.
                        if (adPlatDistribConfigs.size() == 0) {
                            if (isBidOpen() && isSuccessBid() && isBiddingWon(0,-1)) {
                                AdState = STATE_BIDDING_WIN;
                                DAULogger.LogDByDebug("no waterfall  isBiddingWon ");
                                loadBid();
                                return;
                            }
                            if (adPlatDistribConfigs.size() == 0) {
                                DAULogger.LogDByDebug("适配器全部轮转完，退出轮转");
                            } else {
                                DAULogger.LogDByDebug("总时长超时，退出轮转");
                            }
                            if (config.adzType != 1) {
                                reportRotaRequestAd();
                                reportRotaRequestAdFail();
                            }
                            notifyReceiveAdFailed("No Ad Loaded 请求超时");
                            if (config.adzType == 0) {
                                int refreshTime = new Double(((DAUBannerConfig) config).banRefreshTime * 1000).intValue();
                                DAULogger.LogDByDebug("else refreshTime : " + refreshTime);
                                setRequestFailAd(refreshTime);
                            }
                        } else {
                            DAULogger.LogDByDebug("高优先级请求失败或者超时，轮转到次优先级广告");
                            // A shut-down timer means startRequestAd has replaced this round, so
                            // late callbacks from the old round stop here.
                            if (reqTimer == null || reqTimer.isShutdown()) {
                                return;
                            }
                            if (task != null) {
                                // Re-executing the same task keeps reqTime and timeStart, so the
                                // total timeout still spans the whole round.
                                reqTimer.execute(task);
                            }
                        }
                    }
                }

                @Override
                public void ShowCallBack() {
                    String times = adPlatAdpaterConfig.getAdPlatConfig().timesLimit;
                    if (times != null && !TextUtils.equals(times, "0,0,0,0")) {
                        NumUtil.getInstance().setNumCount(config.adzType + "_" + adPlatAdpaterConfig.getAdPlatConfig().platId + "_2");
                    }
                    String times2 = config.timesLimit;
                    if (times2 != null && !TextUtils.equals(times2, "0,0,0,0")) {

                        NumUtil.getInstance().setNumCount(config.adzType + "_" + config.adzId + "_all_2");
                    }
                }

                @Override
                public void ClickCallBack() {
                    String times = adPlatAdpaterConfig.getAdPlatConfig().timesLimit;
                    if(times != null && !TextUtils.equals(times,"0,0,0,0")) {
                        NumUtil.getInstance().setNumCount(config.adzType + "_" + adPlatAdpaterConfig.getAdPlatConfig().platId + "_3");
                    }
                    String times2 = config.timesLimit;
                    if(times2 != null && !TextUtils.equals(times2,"0,0,0,0")) {
                        NumUtil.getInstance().setNumCount(config.adzType + "_" + config.adzId +"_all_3");
                    }
                }
            });
        }

    }

    /**
     * 获取轮转配置
     *
     * @param adPlatDistribConfigs 配置
     * @return 平台适配器配置
     */
    private DAUAdPlatAdpaterConfig getAdpaterRotate(List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
        DAULogger.LogDByDebug("getAdpaterRotate adPlatDistribConfigs.size() : " + adPlatDistribConfigs.size());
        // Resolving the pick can recurse back here when the chosen platform has no adapter class.
        DAUAdPlatDistribConfig adPlatDistribConfig = getRotaPlatConfig(adPlatDistribConfigs);
        return getPlatAdapterConfig(adPlatDistribConfigs, adPlatDistribConfig);
    }

    //在最高优先级的配置中按 percent 权重随机选出一个
    private DAUAdPlatDistribConfig getRotaPlatConfig(List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
        DAUAdPlatDistribConfig adPlatDistribConfig = null;
        if (adPlatDistribConfigs == null || adPlatDistribConfigs.size() == 0) {
            return adPlatDistribConfig;
        }

        // A single config is returned regardless of its percent.
        if (adPlatDistribConfigs.size() == 1) {
            return adPlatDistribConfigs.get(0);
        }
        if (adPlatDistribConfigs.size() > 1) {
            // Lower priority values rank first; the loop keeps only the group sharing the lowest
            // value and sums their weights.
            int priority = adPlatDistribConfigs.get(0).priority;
            List<DAUAdPlatDistribConfig> priorDistribConfigs = new ArrayList<DAUAdPlatDistribConfig>();
            priorDistribConfigs.add(adPlatDistribConfigs.get(0));
            // Weights are percent × 100 truncated, e.g. 0.333 gives 33.
            int percent = new Double(adPlatDistribConfigs.get(0).percent * 100).intValue();

            for (int i = 1; i < adPlatDistribConfigs.size(); i++) {
                DAUAdPlatDistribConfig adPlatDistribConfig0 = adPlatDistribConfigs.get(i);
                int priorityThis = adPlatDistribConfig0.priority;
                if (priorityThis < priority) {
                    priorDistribConfigs.clear();
                    priorDistribConfigs.add(adPlatDistribConfigs.get(i));
                    percent = new Double(adPlatDistribConfigs.get(i).percent * 100).intValue();
                    priority = priorityThis;
                } else if (priorityThis == priority) {
                    priorDistribConfigs.add(adPlatDistribConfigs.get(i));
                    percent += new Double(adPlatDistribConfigs.get(i).percent * 100).intValue();
                }
            }
            if (priorDistribConfigs.size() == 1) {
                adPlatDistribConfig = priorDistribConfigs.get(0);
            } else if (priorDistribConfigs.size() > 1) {
                // E.g. weights 50 and 30 total 80; rand 0–49 picks the first, 50–79 the second.
                // Random.nextInt needs a positive bound, so the group's weights must sum to at
                // least 1.
                int rand = new Random().nextInt(percent);
                int mod = 0;
                for (int i = 0; i < priorDistribConfigs.size(); i++) {
                    adPlatDistribConfig = priorDistribConfigs.get(i);
                    mod += new Double(adPlatDistribConfig.percent * 100).intValue();
                    if (rand < mod) {
                        break;
                    }
                }

            }

            // Only the temporary group is cleared; the caller's list is untouched here.
            priorDistribConfigs.clear();

        }
        return adPlatDistribConfig;
    }

    //适配器类与对应的平台配置
    class DAUAdPlatAdpaterConfig {
        Class<?> adpaterClass;
        DAUAdPlatDistribConfig adPlatConfig;

        public DAUAdPlatAdpaterConfig(Class<?> aClass, DAUAdPlatDistribConfig adPlatDistribConfig) {
            adpaterClass = aClass;
            adPlatConfig = adPlatDistribConfig;
        }

        public DAUAdPlatDistribConfig getAdPlatConfig() {
            return adPlatConfig;
        }

        public Class<?> getAdpaterClass() {
            return adpaterClass;
        }

        public void setAdPlatConfig(DAUAdPlatDistribConfig adPlatConfig) {
            this.adPlatConfig = adPlatConfig;
        }

        public void setAdpaterClass(Class<?> adpaterClass) {
            this.adpaterClass = adpaterClass;
        }
    }

    /**
     * The chosen config leaves the list whether or not it has an adapter class, so rotation always
     * advances; null is returned once the list empties.
     */
    private DAUAdPlatAdpaterConfig getPlatAdapterConfig(List<DAUAdPlatDistribConfig> adPlatDistribConfigs, DAUAdPlatDistribConfig adPlatDistribConfig) {
        if (adPlatDistribConfig != null) {
            int adPlatId = adPlatDistribConfig.platId;
            Class<?> adPlatClazz = getClassByAdPlatId(adPlatId);
            DAULogger.LogDByDebug("getPlatAdapterConfig adPlatDistribConfig.platId : " + adPlatDistribConfig.platId);
            if (adPlatClazz != null) {
                //step 1 : 存在适配器返回适配器信息
                DAUAdPlatAdpaterConfig adPlatAdpaterConfig = new DAUAdPlatAdpaterConfig(adPlatClazz, adPlatDistribConfig);
                adPlatDistribConfigs.remove(adPlatDistribConfig);
                return adPlatAdpaterConfig;
            } else {
                //移除没有对应适配器的配置
                adPlatDistribConfigs.remove(adPlatDistribConfig);
                if (adPlatDistribConfigs.size() > 0) {
                    //step 2 : adPlatId对应的适配器不存在，重新轮转次优先级的平台广告
                    DAULogger.LogDByDebug("getPlatAdapterConfig 高优先级适配器无法创建, 循环到次优先级");
                    return getAdpaterRotate(adPlatDistribConfigs);
                }
            }
        }
        return null;
    }

    /**
     * 检测平台的请求时间间隔。
     */
    public boolean canReqInter(DAUAdPlatDistribConfig adPlatDistribConfig) {
        boolean canReq = true;
        int adPlatId = adPlatDistribConfig.platId;
        double reqInter = adPlatDistribConfig.reqInter;
        //请求时间间隔小于1s，默认返回可以请求
        if (reqInter < 1) {
            mReqTime.put(adPlatId, System.currentTimeMillis());
            return canReq;
        }
        // The first request for a platform always passes and starts its interval.
        if (mReqTime.containsKey(adPlatId)) {
            long requestTime = mReqTime.get(adPlatId);
            long time = System.currentTimeMillis();
            DAULogger.LogDByDebug("canReqInter reqInter : " + reqInter);
            // E.g. reqInter 30 with the last request 20 s ago fails and keeps the old timestamp;
            // the time is recorded on a pass even if the caller then skips the platform for its
            // cap.
            if (time - requestTime > reqInter * 1000) {
                mReqTime.put(adPlatId, time);
                return canReq;
            } else {
                canReq = false;
            }
        } else {
            mReqTime.put(adPlatId, System.currentTimeMillis());
            return canReq;
        }
        return canReq;
    }

    /**
     * Refreshes reuse the existing task on the existing timer, which must not be shut down.
     */
    private void requestRefreshAd(int time) {
        if (reqTimer != null && !reqTimer.isShutdown()) {
            if(task!=null) {
                // Resetting restores the full config list and reqTime 0, so the scheduled run
                // starts a fresh round.
                task.setDefault();
                reqTimer.schedule(task, time, TimeUnit.MILLISECONDS);
            }
        }
        setBidConifig();
        // A bid request follows 3000 ms after scheduling, independent of the waterfall delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isBidOpen()) {
                    DAULogger.LogDByDebug("requestRefreshAd run ： ");
                    setRequestBid();
                }
            }
        },3*1000);
    }

    private void setRequestFailAdTime(DAUAdsAdapter adapter) {
        if (adapter != null && adapter instanceof DAUBannerAdapter) {
            bannerFailRefreshTime = ((DAUBannerAdapter) adapter).getBannerFailTime();
            DAULogger.LogDByDebug("setRequestFailAdTime bannerFailRefreshTime ： " + bannerFailRefreshTime);
        }
    }

    private void setRequestRefreshAd(DAUAdsAdapter adapter) {
        if (adapter != null && adapter instanceof DAUBannerAdapter) {
            requestRefreshAd(getRefreshTime(adapter));
        }
    }


    private void setRequestFailAd(int time) {
        // E.g. banner fail time 60000 and config refresh 30000 give a 60000 ms delay.
        int failTime = bannerFailRefreshTime > time ? bannerFailRefreshTime : time;
        requestRefreshAd(failTime);
    }

    private int getRefreshTime(DAUAdsAdapter adapter) {
        DAUBannerAdapter bannerAdpater = (DAUBannerAdapter) adapter;
        int time = bannerAdpater.getBannerRefreshTime();
        return time;
    }

    /**
     * Begins a fresh round and discards any running one.
     */
    public void startRequestAd(int reqCount) {

        nativeReqCount = reqCount;
        if (adapters == null || adapters.size() == 0) {
            DAULogger.LogDByDebug("无适配器");
            notifyReceiveAdFailed("无适配器");
            return;
        }
        if (config == null) {
            return;
        }
        if (reqTimer != null) {
            // shutdownNow also makes old listeners see isShutdown and stop re-executing their
            // task.
            reqTimer.shutdownNow();
            reqTimer = null;
        }
        // One thread, so runs of the task never overlap.
        reqTimer = Executors.newScheduledThreadPool(1);
        if (task != null) {
            task = null;
        }
        task = new ReqAdTask();
        task.setReqCount(reqCount);
        reqTimer.execute(task);
    }
    public void startRequestBid() {
        setBidConifig();
        DAULogger.LogDByDebug("startRequestAd isBidOpen : " + isBidOpen());
        setRequestBid();
    }

    @Override
    public DAUAdsAdapter getBidAdapter() {
        return super.getBidAdapter();
    }

    @Override
    public boolean isBidShow() {
        return super.isBidShow();
    }

    public void setBidStat(int state) {
        setBidStateStu(state);
    }
    /**
     * Casts config to DAUBannerConfig, so this only suits banner ad zones; the next waterfall
     * round is scheduled after the banner refresh time.
     */
    public void setBidShowSuccess() {
        onBidAdStarted();
        reportRotaRequestAd();
        int refreshTime = new Double(((DAUBannerConfig)config).banRefreshTime*1000).intValue();
        DAULogger.LogDByDebug("run setBidShowSuccess : " + refreshTime);
        requestRefreshAd(refreshTime);
    }

    @Override
    public void init(Context context) {
        // The Handler is created before super.init so it exists for any refresh triggered from
        // there.
        mHandler = new Handler();
        super.init(context);
    }

    public void setHighMemorySDK(boolean highMemorySDK) {
        isHighMemorySDK = highMemorySDK;
    }

    /**
     * Adapters that are not banners are never treated as high-memory.
     */
    private boolean isHighMemory(DAUAdsAdapter adapter) {
        boolean isHigh = false;
        if (isHighMemorySDK && adapter != null && adapter instanceof DAUBannerAdapter) {
            DAUBannerAdapter bannerAdapter = (DAUBannerAdapter) adapter;
            isHigh = bannerAdapter.isHighMemoryBanner();
        }
        return isHigh;
    }

    /**
     * 按上次的请求数重新开始请求。
     */
    public void checkRequestComplete() {
        startRequestAd(nativeReqCount);
    }

    protected abstract void notifyReceiveAdFailed(String errorMessage);

    /**
     * Receives the class found by getClassByAdPlatId and the config that selected it.
     */
    protected abstract DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClazz, DAUAdPlatDistribConfig adPlatDistribConfig);
}
