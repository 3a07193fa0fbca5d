/*
 * Controller for splash ads. Adapters listed under "splash" are created by reflection and get the
 * container ViewGroup to draw into. show() and startRequestAd() both start the waterfall at group
 * 0. The adapter that reports a load is kept in the inherited adapter field, and pause, resume,
 * close and back press are forwarded to it. Once remove() clears the listener, every app callback
 * is skipped.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUSplashAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.sdk.DAUAdzManager;

import java.lang.reflect.Constructor;
import java.util.List;

public class DAUSplashController extends DAUWaterFallController implements DAUSplashCoreListener {

    /**
     * All three are nulled by remove().
     */
    Context ctx = null;
    DAUSplashListener callbackListener = null;
    ViewGroup container;

    public DAUSplashController(ViewGroup container, DAUSplashConfig config, Context context, DAUSplashListener callbackListener) {
        this.config = config;
        this.ctx = context;
        this.container = container;
        this.callbackListener = callbackListener;
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get("splash");
        super.init(context);
    }

    /**
     * Adapter classes must expose a public (ViewGroup, Context, DAUSplashConfig,
     * DAUAdPlatDistribConfig, DAUSplashCoreListener) constructor; on failure null is returned.
     */
    @Override
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> cls, DAUAdPlatDistribConfig platConfig) {
        DAUSplashAdapter DAUSplashAdapter = null;
        try {
            Constructor c = cls.getConstructor(new Class[]{ViewGroup.class, Context.class, DAUSplashConfig.class,
                    DAUAdPlatDistribConfig.class, DAUSplashCoreListener.class});
            DAUSplashAdapter = (DAUSplashAdapter) c.newInstance(new Object[]{this.container, ctx, config, platConfig, this});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DAUSplashAdapter;
    }

    @Override
    protected void notifyReceiveAdFailed(String msg) {
        if (callbackListener == null) return;
        callbackListener.onReceiveAdFailed(msg);
    }

    /**
     * Per-adapter failures are not forwarded; the app hears only the base's overall failure
     * through notifyReceiveAdFailed.
     */
    @Override
    public void onReceiveAdFailed(DAUSplashAdapter adapter, String msg) {

    }

    @Override
    public void onReceiveAdSuccess(DAUSplashAdapter adapter) {
        // Stored before the listener check, so pause, resume, close and back press still reach the
        // loaded adapter even after the listener is gone.
        this.adapter = adapter;
        if (callbackListener == null) return;
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onShowAd(DAUSplashAdapter adapter) {
        if (callbackListener == null) return;
        callbackListener.onShowAd();
    }

    @Override
    public void onClickAd(DAUSplashAdapter adapter) {
        if (callbackListener == null) return;
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUSplashAdapter adapter) {
        if (callbackListener == null) return;
        callbackListener.onCloseAd();
    }

    public void show() {
        startRequestAd();
    }

    public void pause() {
        if (adapter != null) {
            ((DAUSplashAdapter) adapter).onPause();
        }
    }

    public void resume() {
        if (adapter != null) {
            ((DAUSplashAdapter) adapter).onResume();
        }
    }

    public void close() {
        if (adapter != null) {
            adapter.finish();
        }
    }

    /**
     * Returns false when no ad has loaded; otherwise the loaded adapter decides whether the back
     * press is consumed.
     */
    public boolean onBackPressed(){
        if (adapter != null){
            return adapter.onBackPressed();
        }
        return false;
    }

    /**
     * 加载开屏广告
     */
    public void startRequestAd() {
        super.startRequestAd(0);
    }

    /**
     * Finishes the current adapter first, then drops container, listener and context, so any
     * callbacks after this are silent.
     */
    public void remove() {
        close();
        if (container != null) {
            container = null;
        }
        if (callbackListener != null) {
            callbackListener = null;
        }
        if (ctx != null) {
            ctx = null;
        }
    }


    /**
     * Reads from the private "TEST_SPLASH" preferences file and returns 0 for a missing key.
     */
    public int getTestPreference(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(
                "TEST_SPLASH", Context.MODE_PRIVATE);
        int value = pref.getInt(key, 0);
        return value;
    }

    public void setTestPreference(Context context, String key, int value) {
        // commit() writes synchronously on the calling thread; its success result is ignored.
        context.getSharedPreferences("TEST_SPLASH", Context.MODE_PRIVATE).edit()
                .putInt(key, value).commit();
    }

}
