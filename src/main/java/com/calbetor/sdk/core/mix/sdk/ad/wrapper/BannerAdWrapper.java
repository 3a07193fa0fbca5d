/*
 * Wraps the SDK's banner loading. The constructor starts a report record, attaches a JMView holder
 * to the caller's container, and asks the AdService for a banner. Each AdService callback first
 * updates the inherited report record where it applies, then forwards the event to the
 * AdEventListener, so reports and notifications keep the same order. The loaded BannerAd is kept
 * in a field so that the view's detach listener can release it later.
 */
package com.calbetor.sdk.core.mix.sdk.ad.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMView;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.ads.banner.BannerAd;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.AdEventListener;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;

public final class BannerAdWrapper extends PlatformAdapter {
	
	public BannerAd bannerAd;
	/**
	 * Holder attached to the caller's container by attachView; the loaded banner view replaces its
	 * children.
	 */
	JMView bannerContainer;// 广告容器
	public AdService adLoader;// 广告加载器
	
	/**
	 * 构造函数
	 */
	public BannerAdWrapper(Activity context, JmAdSlot adSlot, final ViewGroup container,
                           final AdEventListener listener, AdRecord initInfo)
	{
		try {
			
			startRecord(initInfo,"");

			bannerContainer = attachView(context,container);
			
			// 配置为banner广告
			adLoader = SdkCore.getAdsManager(Utils.getContext());
			adLoader.loadBanner(adSlot, new AdService.BannerAdListener2()
			{
				@Override
				public void onAdLoad(final BannerAd introAd)
				{
					// This field is set before the view is wired up, because the detach listener
					// below reads the field and not the callback argument.
					bannerAd = introAd;
					
					recordShown();
					
					// 广告准备就绪，记录展示并替换容器内容
					bannerContainer.removeAllViews();
					
					//绑定个生命周期监听器，在View移除时，去释放
					final View v = introAd.getView();
					// Releases the banner when its view leaves the window, so removing the view
					// from either container also frees the ad.
					v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
						@Override
						public void onViewDetachedFromWindow(View v) {
							if (null != bannerAd) {
								bannerAd.release();
							}
						}
						
						@Override
						public void onViewAttachedToWindow(View v) {
						}
					});
					
					// The view fills the holder in both directions, and notifyReady is sent only
					// after the view is in place.
					bannerContainer.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
					
					// 广告视图已添加，通知外部
					listener.notifyReady("");
				}
				
				@Override
				public void onClickAd()
				{
					// 先记录点击事件, 再通知
					recordTouch();
					listener.notifyClick("");
				}

				@Override
				public void onDisplayAd()
				{
					recordViewPosition();
					listener.notifyDisplay("");
				}

				@Override
				public void onAdError(final AdError error)
				{
					// 出错通知, 记录失败的上报, 通过回调回传错误信息
					loadFailed();
					listener.notifyError(error,"");
				}

				@Override
				public void onCloseAd()
				{
					// Clearing the holder and the outer container detaches the banner view, which
					// triggers the release above if the view was on screen. The context is cleared
					// only after the listener is told. Exceptions here are printed and not
					// rethrown.
					try {
						// 处理关闭事件
						bannerContainer.removeAllViews();
						if (container != null) {
							container.removeAllViews();
						}
						listener.notifyClose();// 通知外部广告关闭事件
						SdkCore.clearContext();
					} catch (Exception e) {
						 e.printStackTrace();
					}
				}

				@Override
				public void onBannerShown() {
					listener.notifyShown();
				}
			});
		} catch (Throwable e) {
			// 异常时通知错误
			listener.notifyError(ErrorUtils.getErrorInfo(24576),"");
			// Any throw during setup reaches the listener as the fixed error code from ErrorUtils.
			e.printStackTrace();
		}
	}
	
}
