/*
 * Controller for native ads on top of the waterfall base. Adapters listed under "native" are built
 * by reflection with this controller as their listener, and each successful load passes its ad
 * info list straight to the app's listener. The adapter that last reported a show receives pause
 * and resume. A click on a native ad turns off interstitial display through UserApp.
 */
package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.sdk.DAUAdzManager;
import com.weltaria.common.UserApp;

import java.lang.reflect.Constructor;
import java.util.List;

public class DAUNativeController extends DAUWaterFallController implements DAUNativeCoreListener {
    Context ctx;
    DAUNativeListener callbackListener;
    DAUNativeAdapter mShowDAUNativeAdapter;

    public DAUNativeController(DAUNativeConfig DAUNativeConfig, Context context, DAUNativeListener DAUNativeListener) {
        this.config = DAUNativeConfig;
        this.ctx = context;
        this.callbackListener = DAUNativeListener;
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get("native");
        super.init(context);
    }

    /**
     * Adapter classes must expose a public (Context, DAUNativeConfig, DAUAdPlatDistribConfig,
     * DAUNativeCoreListener) constructor; otherwise the stack trace is printed and null is
     * returned.
     */
    @Override
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> cls, DAUAdPlatDistribConfig platConfig) {
        DAUNativeAdapter DAUNativeAdapter = null;
        try {
            Constructor c = cls.getConstructor(new Class[]{Context.class, DAUNativeConfig.class,
                    DAUAdPlatDistribConfig.class, DAUNativeCoreListener.class});

            DAUNativeAdapter = (DAUNativeAdapter) c
                    .newInstance(new Object[]{ctx, config, platConfig, this});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DAUNativeAdapter;
    }

    @Override
    public void notifyReceiveAdFailed(String msg) {
        callbackListener.onReceiveNativeAdFailed(msg);
    }

    /**
     * Single-adapter failures are ignored here; the app is told only through
     * notifyReceiveNativeAdFailed calls from the base.
     */
    @Override
    public void onReceiveNativeAdFailed(DAUNativeAdapter adapter, String msg) {

    }

    @Override
    public void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> adsInfos) {
        callbackListener.onReceiveNativeAdSuccess(adsInfos);
    }

    @Override
    public void onClickNativeAd(DAUNativeAdapter adapter) {
        UserApp.setAllowShowInter(false);
    }

    @Override
    public void onShowNativeAd(DAUNativeAdapter adapter) {
        // Only the latest shown adapter is kept, so adapters shown earlier stop getting pause and
        // resume.
        mShowDAUNativeAdapter = adapter;
    }

    public void requestAds(int priority) {
        // The priority is used directly as the waterfall group number.
        startRequestAd(priority);
    }

    public void pause() {
        if (mShowDAUNativeAdapter != null) {
            mShowDAUNativeAdapter.onPause();
        }
    }

    public void resume() {
        if (mShowDAUNativeAdapter != null) {
            mShowDAUNativeAdapter.onResume();
        }
    }

    /**
     * Keeps mShowDAUNativeAdapter; nothing is released here.
     */
    @Override
    public void close() {

    }

    @Override
    public void startRequestAd(int group) {
        super.startRequestAd(group);
    }
}
