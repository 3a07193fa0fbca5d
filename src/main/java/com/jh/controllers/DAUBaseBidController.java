package com.jh.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DBTApiAdapterConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.dbtbid.bidbase.DAUBidAdListener;
import com.jh.sdk.DAUConstant;
import com.jh.utils.DAULogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * 瀑布流与分组控制器的基类：广告位配置、适配器类表、平台 id 到适配器类的查找，
 * 以及对 DAUDBTBidController 竞价的包装（未开启竞价时各方法按无竞价返回）。
 */
public abstract class DAUBaseBidController {
    public static final int STATE_BIDDING_WIN = 1;
    public static final int STATE_WATERFALL_WIN = 2;

    DAUAdzBaseConfig config;
    List adapters;
    String AdType;
    int AdState = -1;
    DAUAdsAdapter adapter;
    DAUAdsAdapter selectAdapter;

    private DAUDBTBidController mBidController;

    public void init(Context context) {
        log("init adapters : " + adapters);
    }

    public void close() {
    }

    /**
     * 按平台 id 查找本类型的适配器类：适配器的 ADPLAT_ID、ADPLAT_ID2、ADPLAT_ID3，
     * DBT API 适配器（IS_DBT_API）按 DBTApiAdapterConfig 中的平台 id。
     */
    Class<?> getClassByAdPlatId(int platId) {
        if (adapters == null) {
            return null;
        }
        for (Object o : adapters) {
            Class<?> cls = (Class<?>) o;
            if (getStaticBoolean(cls, "IS_DBT_API")) {
                if (DBTApiAdapterConfig.getDbtApiIds(platId) != null) {
                    return cls;
                }
                continue;
            }
            String[] names = {"ADPLAT_ID", "ADPLAT_ID2", "ADPLAT_ID3"};
            for (String name : names) {
                try {
                    Field field = cls.getField(name);
                    if (field.getDeclaringClass() == cls && field.getInt(null) == platId) {
                        return cls;
                    }
                } catch (Exception e) {
                    // 无此字段
                }
            }
        }
        return null;
    }

    private boolean getStaticBoolean(Class<?> cls, String name) {
        try {
            return cls.getField(name).getBoolean(null);
        } catch (Exception e) {
            return false;
        }
    }

    void initBid(Context context, DAUBidAdListener bidAdListener) {
        mBidController = new DAUDBTBidController(context);
        mBidController.setBidAdListener(bidAdListener);
        mBidController.setAdType(AdType);
    }

    void setBidConifig() {
        if (mBidController != null) {
            mBidController.setBidConifig(config);
        }
    }

    void setRequestBid() {
        if (mBidController != null) {
            mBidController.startGitBid();
        }
    }

    boolean isBidOpen() {
        return mBidController != null && mBidController.isBidOpen();
    }

    boolean isSuccessBid() {
        return mBidController != null && mBidController.isSuccessBid();
    }

    boolean isBiddingWon(double waterfallPrice, int platId) {
        return mBidController != null && mBidController.isBidWon(waterfallPrice, platId);
    }

    boolean isBidWonFailed() {
        return mBidController != null && mBidController.isBidWonFailed();
    }

    void loadBid() {
        if (mBidController != null) {
            mBidController.loadBid();
        }
    }

    void showBid() {
        if (mBidController != null) {
            mBidController.showBid();
        }
    }

    HashMap<String, String> getDefaultPriceMap(double waterfallPrice) {
        if (mBidController == null) {
            return new HashMap<String, String>();
        }
        return mBidController.getDefaultPriceMap(waterfallPrice);
    }

    HashMap<String, String> getWinPriceMap() {
        if (mBidController == null) {
            return new HashMap<String, String>();
        }
        return mBidController.getWinPriceMap();
    }

    public DAUAdsAdapter getBidAdapter() {
        if (mBidController == null) {
            return null;
        }
        return mBidController.getBidAdapter();
    }

    public boolean isBidShow() {
        return mBidController != null && mBidController.isBidShow();
    }

    void setBidStateStu(int state) {
        if (mBidController != null) {
            mBidController.setBidState(state);
        }
    }

    boolean isBidCachedAd() {
        return mBidController != null && mBidController.isCachedAd();
    }

    void setRootView(ViewGroup rootView) {
        if (mBidController != null) {
            mBidController.setRootView(rootView);
        }
    }

    void bidOnPause() {
        if (mBidController != null) {
            mBidController.onPause();
        }
    }

    void bidOnResume() {
        if (mBidController != null) {
            mBidController.onResume();
        }
    }

    void onBidAdStarted() {
        onAdStarted(getBidAdapter());
    }

    void setSelectAdapter(DAUAdsAdapter adapter) {
        selectAdapter = adapter;
    }

    public void onAdStarted(DAUAdsAdapter adapter) {
    }

    // 轮转请求
    void reportRotaRequestAd() {
        reportControllerSever(5);
    }

    // 轮转全部失败
    void reportRotaRequestAdFail() {
        reportControllerSever(6);
    }

    // 轮转总时长超时
    void reportReqOutAdFail() {
        reportControllerSever(7);
    }

    // 竞价请求
    void reportBidderRequest() {
        reportControllerSever(14);
    }

    // 调用展示
    public void reportPlatformRequest() {
        reportControllerSever(8);
    }

    // 展示回调
    void reportPlatformBack() {
        reportControllerSever(9);
    }

    private void reportControllerSever(int upType) {
        if (config == null) {
            return;
        }
        String param = DAUConstant.getInstance().getParam(config.adzType, 0, config.adzId);
        param += "&upType=" + upType;
        DAUConstant.getInstance().reportSever(param);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug("DAUBaseBidController-" + AdType + "-" + msg);
    }
}
