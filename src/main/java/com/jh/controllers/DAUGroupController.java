/*
 * Runs a grouped waterfall of ad platform adapters next to a bidding path from the base class, and
 * decides which loaded ad gets shown. load() syncs the adapters with the current config, then
 * requestAdaptersByGroup starts the idle adapters of group 1 and climbs group by group while
 * groups end empty, until the groups run out or the overall budget passes. Adapter callbacks and a
 * per-group timer both lead into isRequestComplete, which moves successful adapters into the
 * TreeMap mLoadAdapters keyed by priority percent and lets selectSuccessShowAd weigh the best
 * waterfall ad against the bid. show() then plays either the bid ad or the adapter picked by
 * selectAdapter, dropping entries that cannot play. isCompleteRequest is false while a group is in
 * flight, and load, reportPlatformRequest and DelayRequestAdRunnable wait for it before starting a
 * round.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class DAUGroupController extends DAUBaseBidController {
    String TAG = "DAUGroupController";
    //请求成功的适配器
    TreeMap<Double, DAUAdsAdapter> mLoadAdapters = new TreeMap<>();
    /**
     * Every configured adapter keyed by platform id; rebuilt against config on each load(), and
     * used by startShow to tell whether a pooled ad's platform is still configured.
     */
    HashMap<Integer, DAUAdsAdapter> mPlatIdAdapters = new HashMap<>();
    /**
     * Adapters of the group now being requested, keyed by platform id; cleared whenever a group
     * ends, is skipped or times out, and isRequestComplete treats an empty map as no group in
     * flight.
     */
    ConcurrentHashMap<Integer, DAUAdsAdapter> mRequestGroupAdapters = new ConcurrentHashMap<>();
    /**
     * Starts true so the first load() can begin a round.
     */
    boolean isCompleteRequest = true;

    /**
     * Adapter whose ad is on screen; while set it is never restarted by requestAdaptersByGroup nor
     * pooled by isRequestComplete, and onAdClosed clears it.
     */
    DAUAdsAdapter mShowAdapter;

    /**
     * Created in initAd on the calling thread's Looper; every runnable here is posted on it, so
     * init must run before load or reportPlatformRequest.
     */
    public Handler mHandler;

    int SHOW_REQUEST_TIME = 3000;

    /**
     * Overall budget in milliseconds for one round across all groups, measured from
     * mFirstRequestTime.
     */
    int iReqOutTime;
    /**
     * Per-adapter request timeout in milliseconds; the group timer fires 2000 ms after it.
     */
    int skipOutTime;
    /**
     * Wait in milliseconds before retrying after all groups failed or the budget ran out.
     */
    int reqInterTime;

    long mFirstRequestTime;

    /**
     * Group currently requested; groups are numbered from 1 upward.
     */
    int mGroupId = 1;

    int SHOW_TIME = 2000;

    /**
     * Empty hook that startShow calls once the last pooled ad has been handed out.
     */
    protected void notifyReceiveAdFailed(String error) {
    }


    @Override
    public void init(Context context) {
        super.init(context);
        initAd(context);
    }


    /**
     * As written it returns null, and addNewPlatAdapter skips a null result, so no new adapter is
     * registered through this version.
     */
    public DAUAdsAdapter newDAUAdsdapter(Class<?> forName, DAUAdPlatDistribConfig distribConfig) {
        return null;
    }

    private void initAd(Context context) {
        // Config timings are in seconds; each is scaled to milliseconds and truncated to int.
        double outTime = config.reqOutTime * 1000.0;
        iReqOutTime = new Double(outTime).intValue();
        double outTime2 = config.skipOutTime * 1000.0;
        skipOutTime = new Double(outTime2).intValue();
        // Both timeouts fall back together if either is too short: reqOutTime 200 with skipOutTime
        // 10 gives skip 10000 < 30000, so skip becomes 60000 and the budget 300000, discarding the
        // valid 200000.
        if (skipOutTime < 30 * 1000 || iReqOutTime < 100 * 1000) {
            skipOutTime = 60 * 1000;
            iReqOutTime = 300 * 1000;
        }
        double time = config.reqInterTime * 1000.0;
        reqInterTime = new Double(time).intValue();
        // Retries never come more often than every 5 seconds; a configured 2.5 becomes 5000.
        if (reqInterTime < 5 * 1000) {
            reqInterTime = 5 * 1000;
        }
        mHandler = new Handler();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lifecycle and back events reach only the adapter on screen; with no ad showing nothing
        // is forwarded.
        if (mShowAdapter != null) {
            mShowAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (mShowAdapter != null) {
            mShowAdapter.onBackPressed();
        }
    }

    public void pause() {
        if (mShowAdapter != null) {
            mShowAdapter.onPause();
        }
        bidOnPause();
    }

    public void resume() {
        if (mShowAdapter != null) {
            mShowAdapter.onResume();
        }
        bidOnResume();

    }

    @Override
    public void close() {
    }

    @Override
    public void reportPlatformRequest() {
        super.reportPlatformRequest();
        // Starts a round at once only when nothing is loaded and no group is in flight; removing
        // first keeps at most one retry queued.
        if (!isLoaded() && isCompleteRequest) {
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            mHandler.postDelayed(DelayRequestAdRunnable, 0);
        }
    }

    @Override
    public void onAdStarted(DAUAdsAdapter adapter) {

    }


    public void onAdClosed(DAUAdsAdapter adapter) {
        // Clearing this lets the next group request restart that adapter and lets
        // isRequestComplete report success for an empty group.
        mShowAdapter = null;
    }

    public void onAdLoaded(DAUAdsAdapter adapter) {
        log(" onAdLoaded adapter " + adapter.getAdPriorityPercent());
        // The pool is keyed by priority percent, so an adapter with the same percent as a pooled
        // one replaces it.
        mLoadAdapters.put(adapter.getAdPriorityPercent(), adapter);
        checkRequestComplete();
    }

    public void onAdFailedToLoad(DAUAdsAdapter adapter, String error) {
        log("onAdFailedToLoad adapter " + adapter);
        // A failure still rechecks the group, since this may have been the last adapter still
        // requesting.
        checkRequestComplete();
    }

    public void checkRequestComplete() {
        checkRequestComplete(false);
    }

    /**
     * Completion bookkeeping inside isRequestComplete runs either way; selection only when it
     * reports a usable success.
     */
    private void checkRequestComplete(boolean isTimeOut) {
        if (isRequestComplete(isTimeOut)) {
            selectSuccessShowAd();
        }
    }

    private void selectSuccessShowAd() {
        log(" selectSuccessShowAd isCompleteRequest : " + isCompleteRequest);
        log(" selectSuccessShowAd mLoadAdapters : " + mLoadAdapters);
        log(" selectSuccessShowAd isSuccessBid() : " + isSuccessBid());
        // Waits until no group is in flight and isSuccessBid() allows it.
        if (isCompleteRequest && isSuccessBid()) {
            // With an empty pool the bid is compared against price 0 and platform -1, and a won
            // bid passes a null adapter to setSelectAdapter.
            double price = 0;
            int platId = -1;
            DAUAdsAdapter adapter = null;
            if (mLoadAdapters.size() > 0) {
                adapter = selectAdapter();
                price = adapter.getAdPrice();
                platId = adapter.getAdPlatId();
            }
            // A won bid switches state and loads the bid ad; otherwise the waterfall ad keeps the
            // slot and receives getWinPriceMap().
            if (isBiddingWon(price, platId)) {
                AdState = STATE_BIDDING_WIN;
                loadBid();
                setSelectAdapter(adapter);
            } else {
                AdState = STATE_WATERFALL_WIN;
                if (adapter != null) {
                    adapter.setWinMap(getWinPriceMap());
                }
            }
        }
    }

    public boolean isLoaded() {
        log("isLoaded AdState : " + AdState);
        log("isLoaded mLoadAdapters : " + mLoadAdapters);
        // In bidding state readiness depends only on the cached bid ad, even if waterfall ads are
        // pooled.
        if (AdState == STATE_BIDDING_WIN) {
            return isBidCachedAd();
        } else {
            if (mLoadAdapters != null && mLoadAdapters.size() > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isWaterfallLoaded() {
        log("isLoaded mLoadAdapters : " + mLoadAdapters);

        // Ignores bidding state; DelayRequestAdRunnable uses it so a retry happens only when the
        // waterfall pool is empty.
        if (mLoadAdapters != null && mLoadAdapters.size() > 0) {
            return true;
        } else {
            return false;
        }

    }

    public void load() {
        // Adapters are synced with config on every call, even when no round starts.
        setRequestAdAdapter();
        if (!isLoaded() && isCompleteRequest) {
            requestAdaptersByGroup(1);
        }
    }

    private void setRequestAdAdapter() {
        List<DAUAdPlatDistribConfig> configs = new ArrayList<>();
        if (config != null) {
            List<DAUAdPlatDistribConfig> temp = config.adPlatDistribConfigs;
            // Works on a copy of the config list; with no config the list stays empty and every
            // existing adapter is stopped and removed.
            configs = Collections.synchronizedList(new ArrayList<>(temp));
        }
        stopOldPlatAdapter(configs);
        addNewPlatAdapter(configs);

        setBidConifig();
    }

    private boolean isRequestComplete(boolean isTimeOut) {
        log("isRequestComplete mRequestGroupAdapters : " + mRequestGroupAdapters);

        // No group in flight: report success only when nothing is on screen, so selection runs
        // again once a shown ad has closed.
        if (mRequestGroupAdapters != null && mRequestGroupAdapters.size() == 0) {
            isCompleteRequest = true;
            log("isRequestComplete mShowAdapter : " + mShowAdapter);
            return mShowAdapter == null;
        }
        boolean requestComplete = true;
        boolean isSuccessInGroup = false;
        int mLoadAdapterNum = 0;
        // Each adapter of the group is classed as succeeded (pooled and counted), still requesting
        // (group not done) or failed or on screen (ignored).
        for (Map.Entry<Integer, DAUAdsAdapter> entry : mRequestGroupAdapters.entrySet()) {
            int platid = entry.getKey();
            DAUAdsAdapter adapter = entry.getValue();
            if (adapter.getStateSuccess()) {
                if (mShowAdapter != null) {
                    log("isRequestComplete adapter getAdGroupId : " + adapter.getAdGroupId());
                    log("isRequestComplete mShowAdapter getAdGroupId : " + mShowAdapter.getAdGroupId());
                    // While an ad shows, a success counts only if its group is numbered below the
                    // showing one: showing group 2, a success in group 1 counts, one in group 3
                    // does not, though it is still pooled below.
                    if (adapter.getAdGroupId() < mShowAdapter.getAdGroupId()) {
                        isSuccessInGroup = true;
                    }
                } else {
                    isSuccessInGroup = true;
                }
            }

            if (adapter != mShowAdapter && adapter.getStateSuccess()) {
                log("getStateSuccess platid: " + platid);
                // Adds only if the key is free, unlike onAdLoaded, so an adapter already pooled
                // under that percent is kept.
                if (!mLoadAdapters.containsKey(adapter.getAdPriorityPercent())) {
                    log("getStateSuccess put : " + platid);
                    mLoadAdapters.put(adapter.getAdPriorityPercent(), adapter);
                }
                mLoadAdapterNum++;
            } else if (adapter != mShowAdapter && adapter.getStateRequest()) {
                requestComplete = false;
                log("getStateRequest platid: " + platid);
            } else {
                log("getStateFail state: " + adapter.getState() + " platid: " + platid);
            }
        }
        // A group ends when nobody is still requesting or the group timer fired; the timer is
        // cancelled either way.
        if (requestComplete || isTimeOut) {
            mHandler.removeCallbacks(TimeDownRunnable);
            // No success in the group moves straight to the next group; otherwise the round ends
            // with the pool filled.
            if (mLoadAdapterNum == 0) {
                log("本组请求0个，轮转请求下一组");
                int groupId = mGroupId + 1;
                requestAdaptersByGroup(groupId);
            } else {
                log("本组请求结束 loadAdapter : " + mLoadAdapterNum);
                mRequestGroupAdapters.clear();
                isCompleteRequest = true;
            }
        }
        log("isRequestComplete isGroupComplete : " + isSuccessInGroup);
        // Can be true while other adapters still request; selectSuccessShowAd then still waits on
        // isCompleteRequest.
        return isSuccessInGroup;
    }

    public void show(DAUAdListener adListener) {
        log("show AdState : " + AdState);
        // A won bid plays the cached bid ad, a waterfall win plays the selected adapter, and any
        // other state, such as -1 from setDefaultAdState, falls back to the waterfall with a
        // default price map built from the adapter's own price.
        if (AdState == STATE_BIDDING_WIN) {
            if (isBidCachedAd()) {
                // Success is reported before showBid; with no cached bid ad the listener hears
                // nothing.
                adListener.onAdSuccessShow();
                showBid();
            }
        } else if (AdState == STATE_WATERFALL_WIN) {
            if (mLoadAdapters.size() > 0) {
                DAUAdsAdapter dauAdapter = selectAdapter();
                log("show dauAdapter 111 : " + dauAdapter.getAdPlatId());
                startShow(dauAdapter, adListener);
            }
        } else {
            if (mLoadAdapters.size() > 0) {
                AdState = STATE_WATERFALL_WIN;
                DAUAdsAdapter dauAdapter = selectAdapter();
                log("show dauAdapter 222 : " + dauAdapter.getAdPlatId());
                dauAdapter.setWinMap(getDefaultPriceMap(dauAdapter.getAdPrice()));
                startShow(dauAdapter, adListener);
            } else {
                log("show no ad ");
            }
        }
    }

    private void startShow(DAUAdsAdapter dauAdapter, DAUAdListener adListener) {
        // An adapter removed from config may still sit in the pool; it is dropped and the next
        // entry tried.
        if (!mPlatIdAdapters.containsKey(dauAdapter.getAdPlatId())) {//已下线，去掉缓存延展的广告，里面的适配器已移除
            showNext(dauAdapter, adListener);
            return;
        }
        // Marks the adapter as showing and removes it from the pool before checking what remains.
        if (dauAdapter.isLoaded()) {
            mShowAdapter = dauAdapter;
            adListener.onAdSuccessShow();
            dauAdapter.startShowAd();
            log("startShow mLoadAdapters : " + mLoadAdapters);
            if (mLoadAdapters.containsValue(dauAdapter)) {
                removeLoadAdapters(dauAdapter);
            }
            log("startShow mLoadAdapters sizi : " + mLoadAdapters.size());
            // When that was the last pooled ad, the listener gets onAdFailedToShow right after the
            // success callback, and notifyReceiveAdFailed runs too.
            if (mLoadAdapters.size() < 1) {
                adListener.onAdFailedToShow("视频全部播放完");
                notifyReceiveAdFailed("视频全部播放完");
            }
        } else {
            log("startShow show next ");
            // An adapter that reports not loaded gets handle(0) and is skipped; showNext removes
            // it from the pool.
            dauAdapter.handle(0);
            showNext(dauAdapter, adListener);
        }
    }

    private DAUAdsAdapter selectAdapter() {
        // TreeMap keys are ascending, so keys.get(0) is the lowest priority percent.
        List<Double> keys = new ArrayList<>(mLoadAdapters.keySet());
        log("select keys : " + keys);
        if (keys.size() < 1) {
            return null;
        }
        Double key0 = keys.get(0);
        //比率整数位为权重组
        int key0_int = (int) (key0 / 100);
        int key0_dou = (int) (key0 % 100);

        // A first key whose share truncates to 0, such as 200.0 or 200.5, or a single pooled ad is
        // returned without balancing.
        if (key0_dou == 0 || keys.size() == 1) {
            return mLoadAdapters.get(key0);
        }

        List<DAUAdsAdapter> sameLevelAdapters = new ArrayList<>();
        sameLevelAdapters.add(mLoadAdapters.get(key0));
        //收集与首个适配器同一权重组的适配器，选展示比例最低的
        for (int i = 1; i < keys.size(); i++) {
            Double keyi = keys.get(i);

            int key_int = (int) (keyi / 100);
            // Only keys contiguous with the first are gathered; the first other group ends the
            // scan, so keys 101.0, 150.0, 230.0 yield candidates 101.0 and 150.0.
            if (key_int == key0_int) {
                sameLevelAdapters.add(mLoadAdapters.get(keys.get(i)));
            } else {
                break;
            }
        }
        DAUAdsAdapter showAdapter = sameLevelAdapters.get(0);
        log("0 showPercent : " + showAdapter.getShowNumPercent());
        if (sameLevelAdapters.size() > 1) {
            for (int i = 1; i < sameLevelAdapters.size(); i++) {
                log(i + " showPercent : " + sameLevelAdapters.get(i).getShowNumPercent());
                // Strict less-than keeps the lower key on ties; with show percents 0.6 and 0.4 the
                // adapter at 150.0 wins.
                if (sameLevelAdapters.get(i).getShowNumPercent() < showAdapter.getShowNumPercent()) {
                    showAdapter = sameLevelAdapters.get(i);
                }
            }
        }

        return showAdapter;
    }

    /**
     * True when an adapter of the current group has succeeded and is not the one on screen; stops
     * the fallback from skipping past a group that already holds an ad.
     */
    private boolean groupIsLoad() {
        boolean isSuccessInGroup = false;
        for (Map.Entry<Integer, DAUAdsAdapter> entry : mRequestGroupAdapters.entrySet()) {
            int platid = entry.getKey();
            DAUAdsAdapter adapter = entry.getValue();
            log("groupIsLoad platid : " + platid);
            if (adapter.getStateSuccess() && adapter != mShowAdapter) {
                isSuccessInGroup = true;
            }
        }
        return isSuccessInGroup;
    }

    public void requestAdaptersByGroup(int groupId) {
        // With no adapters only the bid request is made and the round ends at once;
        // isCompleteRequest is left unchanged.
        if (mPlatIdAdapters.size() < 1) {
            log("requestAdaptersByGroup 空轮转  ");
            setRequestBid();
            return;
        }
        mGroupId = groupId;
        log("requestAdaptersByGroup groupId: " + groupId);
        Boolean requestSuccess = false;
        // Group 1 starts a round: the budget clock, the round report and the bid request begin
        // here.
        if (mGroupId == 1) {
            mFirstRequestTime = System.currentTimeMillis();
            reportRotaRequestAd();
            setRequestBid();
        } else {
            long time = System.currentTimeMillis() - mFirstRequestTime;
            log("requestAdaptersByGroup time : " + time);
            log("requestAdaptersByGroup iReqOutTime : " + iReqOutTime);
            // Later groups check the budget first; once exceeded the round is abandoned, a retry
            // is scheduled after reqInterTime and the pool rechecked.
            if (time > iReqOutTime) {
                log("requestAdaptersByGroup 总超时超时  ");
                reportReqOutAdFail();
                mRequestGroupAdapters.clear();
                isCompleteRequest = true;
                DelayRequest();
                checkRequestComplete();
                return;
            }
        }

        mRequestGroupAdapters.clear();
        int groupServerMax = 1;
        int groupPlatNum = 0;
        for (Map.Entry<Integer, DAUAdsAdapter> entry : mPlatIdAdapters.entrySet()) {
            int platId = entry.getKey();
            DAUAdsAdapter dauAdsAdapter = entry.getValue();
            // groupServerMax starts at 1 and ends as the highest group id among all adapters,
            // which tells when groups are exhausted.
            if (groupServerMax < dauAdsAdapter.getAdGroupId()) {
                groupServerMax = dauAdsAdapter.getAdGroupId();
            }

            if (dauAdsAdapter.getAdGroupId() == mGroupId) {
                groupPlatNum++;
                mRequestGroupAdapters.put(platId, dauAdsAdapter);
                boolean stateRequest = dauAdsAdapter.getStateRequest();
                boolean stateSuccess = dauAdsAdapter.getStateSuccess();
                // Only idle adapters are started; ones requesting, loaded or on screen stay in the
                // group map untouched.
                if (!stateRequest && !stateSuccess && dauAdsAdapter != mShowAdapter) {
                    log("requestAdaptersByGroup startload platid " + platId);
                    requestSuccess = true;
                    dauAdsAdapter.setReqOutTime(skipOutTime);

                    dauAdsAdapter.handle(0);
                }
            }
        }

        if (requestSuccess) {
            // The group timer posted next fires skipOutTime + 2000 ms later, 62000 ms with the
            // fallback skipOutTime, and forces the group closed.
            isCompleteRequest = false;
            log("requestAdaptersByGroup 开始请求组 : " + mGroupId);
            //已经开始请求，超时处理
            mHandler.postDelayed(TimeDownRunnable, skipOutTime + 2000);
        } else {
            // The group has adapters but none could be started: each is requesting, loaded or on
            // screen.
            if (groupPlatNum > 0) {
                isCompleteRequest = false;
                // A single configured adapter sitting in the top group leaves nothing to rotate
                // to, so the round ends here.
                if (groupServerMax == mGroupId && mPlatIdAdapters.size() == 1) {
                    isCompleteRequest = true;
                    log("requestAdaptersByGroup 仅有一个视频，且在播放中，不请求 ");
                    mRequestGroupAdapters.clear();
                } else {
                    if (groupIsLoad()) {
                        isCompleteRequest = true;
                        log("requestAdaptersByGroup 本组存在成功，不请求 ");
                        mRequestGroupAdapters.clear();
                    } else {
                        log("requestAdaptersByGroup adapter正在播放，跳过 ");
                        groupId = mGroupId + 1;
                        // Each recursive call climbs one group and the climb stops once mGroupId
                        // passes groupServerMax or the budget runs out.
                        requestAdaptersByGroup(groupId);
                    }
                }
            } else {
                // An empty group is skipped if higher groups exist; otherwise every group has been
                // tried.
                if (groupServerMax > mGroupId) {
                    isCompleteRequest = false;
                    log("requestAdaptersByGroup adapter无此group的适配器，跳过 ");
                    groupId = mGroupId + 1;
                    requestAdaptersByGroup(groupId);
                } else {
                    //adaoter都失败了
                    mRequestGroupAdapters.clear();
                    isCompleteRequest = true;
                    log("requestAdaptersByGroup 全部轮转完 ");
                    reportRotaRequestAdFail();
                    DelayRequest();
                    // Rechecks with an empty request map, which selects from earlier pooled ads if
                    // nothing is on screen.
                    checkRequestComplete();
                }
            }
        }
    }

    private void DelayRequest() {
        log("DelayRequest reqInterTime : " + reqInterTime);
        mHandler.removeCallbacks(DelayRequestAdRunnable);
        mHandler.postDelayed(DelayRequestAdRunnable, reqInterTime);
    }

    private void showNext(DAUAdsAdapter dauAdapter, DAUAdListener adListener) {
        // Drops the failed adapter and calls show for the next pool entry, so the chain ends once
        // the pool is empty.
        if (mLoadAdapters.containsValue(dauAdapter)) {
            removeLoadAdapters(dauAdapter);
        }
        log("startShow mLoadAdapters sizi : " + mLoadAdapters.size());
        if (mLoadAdapters.size() < 1) {
            adListener.onAdFailedToShow("视频全部播放完");
            //不再请求广告
        } else {
            show(adListener);
        }
    }

    /**
     * 按配置添加新的平台适配器，已有的重设参数
     *
     * @param distribConfigs
     */
    private void addNewPlatAdapter(List<DAUAdPlatDistribConfig> distribConfigs) {
        for (int i = 0; i < distribConfigs.size(); i++) {
            DAUAdPlatDistribConfig distribConfig = distribConfigs.get(i);
            // Platforms without a known adapter class are skipped and logged.
            Class<?> forName = getClassByAdPlatId(distribConfig.platId);
            if (forName == null) {
                log("addNewPlatAdapter 无此适配器 : " + distribConfig.platId);
            } else {
                //正在请求的广告中，重设广告参数
                int platId = distribConfig.platId;
                // Existing adapters are reused and reconfigured in place rather than rebuilt.
                if (mPlatIdAdapters.containsKey(platId)) {
                    DAUAdsAdapter dauAdsdapter = mPlatIdAdapters.get(platId);
                    dauAdsdapter.reSetConfig(config, distribConfig);
                    mPlatIdAdapters.put(platId, dauAdsdapter);
                } else {
                    DAUAdsAdapter dauAdsdapter = newDAUAdsdapter(forName, distribConfig);
                    if (dauAdsdapter != null) {
                        mPlatIdAdapters.put(platId, dauAdsdapter);
                    }
                }
            }
        }
        log("addNewPlatAdapter mPlatIdAdapters : " + mPlatIdAdapters);
    }


    /**
     * 清除请求中下线的广告适配器
     *
     * @param nativeAdList
     */
    private void stopOldPlatAdapter(List<DAUAdPlatDistribConfig> nativeAdList) {
        // Removal goes through the iterator so iterating the HashMap stays valid.
        Iterator<Map.Entry<Integer, DAUAdsAdapter>> iterator = mPlatIdAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, DAUAdsAdapter> next = iterator.next();
            int pafrtId = next.getKey();
            boolean isContain = false;
            for (int i = 0; i < nativeAdList.size(); i++) {
                DAUAdPlatDistribConfig distribConfig = nativeAdList.get(i);
                if (pafrtId == distribConfig.platId) {
                    isContain = true;
                    break;
                }
            }

            if (!isContain) {
                DAUAdsAdapter adapter = next.getValue();
                // Dropped platforms are stopped, unregistered and taken out of the pool by their
                // priority key.
                adapter.stopLoad();
                iterator.remove();
                mLoadAdapters.remove(adapter.getAdPriorityPercent());
            }
        }
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }

    private void removeLoadAdapters(DAUAdsAdapter dauAdapter) {
        // Compares by identity and removes every entry holding this adapter.
        Iterator<Map.Entry<Double, DAUAdsAdapter>> iterator = mLoadAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Double, DAUAdsAdapter> next = iterator.next();
            DAUAdsAdapter adapter = next.getValue();
            if (adapter == dauAdapter) {
                log("removeLoadAdapters groupId platid: " + adapter.getAdPlatId());
                iterator.remove();
            }
        }
    }

    /**
     * Restarts from group 1 after cancelling any pending retry, even while a group is in flight.
     */
    public Runnable RequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            log("ReQuestAdRunnable");
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            requestAdaptersByGroup(1);
        }
    };

    public Runnable DelayRequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            log("DelayRequestAdRunnable isCompleteRequest : " + isCompleteRequest);
            // Retries only if the waterfall pool is empty and no group is in flight.
            if (!isWaterfallLoaded() && isCompleteRequest) {
                requestAdaptersByGroup(1);
            }
        }
    };


    /**
     * Leaves bidding state: waterfall win if ads are pooled, otherwise -1, which show handles as
     * the fallback case.
     */
    public void setDefaultAdState() {
        if (mLoadAdapters != null && mLoadAdapters.size() > 0) {
            AdState = STATE_WATERFALL_WIN;
        } else {
            AdState = -1;
        }
    }

    /**
     * Forces bidding state, so isLoaded and show rely on the cached bid ad.
     */
    public void setOldAdState() {
        AdState = STATE_BIDDING_WIN;
    }


    /**
     * Group timer: makes isRequestComplete close the current group even if adapters are still
     * requesting.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            log("TimeDownRunnable group");
            checkRequestComplete(true);
        }
    };

    /**
     * Callbacks show uses to report whether an ad was shown.
     */
    public interface DAUAdListener {
        public void onAdSuccessShow();

        public void onAdFailedToShow(String msg);
    }

}
