package com.calbetor.sdk.core.inner.sdk.ads.splash;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.widget.CountDownView;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.base.core.sdk.AdViewController;
import com.calbetor.sdk.core.inner.base.core.sdk.AdViewHost;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.ads.CountdownView;
import com.calbetor.sdk.core.inner.sdk.listener.AdListener;
import com.calbetor.sdk.core.inner.sdk.ui.ResourceIds;
import com.calbetor.sdk.core.inner.sdk.util.parser.AdListParser;

import java.lang.ref.WeakReference;

/**
 * 开屏广告：把开屏布局放进 SplashView，解析广告数据后由 SplashView 加载素材；素材就绪时回调 onAdLoad
 */
public class SplashAdLoader extends AdViewController implements AdViewHost, SplashAd2 {

    /** 当前展示中的开屏，关闭时清空 */
    public static SplashAd2 currentAd;
    /** 落地页关闭时通知开屏关闭 */
    public static WeakReference<AdListener> adListenerRef;

    private final JmAdSlot adSlot;
    private SplashView splashView;

    public SplashAdLoader(JmAdSlot adSlot, AdService.SplashAdListener listener) {
        super(listener);
        this.adSlot = adSlot;
        adListenerRef = new WeakReference<AdListener>(listener);
    }

    @Override
    protected int getLayoutId() {
        return Utils.getId(ResourceIds.splashLayout, "layout");
    }

    @Override
    protected ViewGroup getContainer() {
        if (splashView == null) {
            splashView = new SplashView(SdkCore.getContext(), adListener);
        }
        return splashView;
    }

    @Override
    protected void initView() {
        splashView.container = Utils.getViewById(splashView, Utils.getId(ResourceIds.Id.splashContainer, "id"), FrameLayout.class);
        splashView.adLogo = Utils.getViewById(splashView, Utils.getId(ResourceIds.Id.splashAdLogo, "id"), ImageView.class);
        splashView.countDownView = Utils.getViewById(splashView, Utils.getId(ResourceIds.Id.splashCountDown, "id"), CountDownView.class);
        splashView.timeCountdownView = Utils.getViewById(splashView, Utils.getId(ResourceIds.Id.splashTimeCountdown, "id"), CountdownView.class);
        splashView.timeCountdownView.setListener(splashView);
        splashView.countDownView.setVisibility(View.GONE);
        splashView.timeCountdownView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        try {
            String json = !TextUtils.isEmpty(adSlot.jsonString) ? adSlot.jsonString : adSlot.dataJson.toString();
            adSlot.setAdListEntity(AdListParser.parse(json));
        } catch (Exception e) {
            LogUtil.e(e.toString());
            if (adListener != null) {
                adListener.onAdError(ErrorUtils.getErrorInfo(25600));
            }
            return;
        }
        splashView.loadAd(adSlot);
    }

    @Override
    protected AdViewHost createCommonListener() {
        return this;
    }

    @Override
    public void notifyAdReady() {
        currentAd = this;
        if (adListener != null) {
            ((AdService.SplashAdListener) adListener).onAdLoad(this);
        }
    }

    @Override
    public View getSplashView() {
        return splashView;
    }
}
