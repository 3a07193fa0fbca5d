/*
 * Shows a Baidu native feed ad as a self-built banner inside the host container. startRequestAd
 * splits the configured ids, initialises the SDK, and starts the feed load on the UI thread. The
 * load listener takes the first response and downloads its image through Volley. Only when the
 * bitmap arrives does it report success and build the banner. Callbacks that arrive after
 * isTimeOut is set, or after the Activity is finishing, are dropped.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

import java.util.List;

public class BaiduNativeBannerAdapter extends DAUBannerAdapter {
	
	// 百度平台id
	public final static int ADPLAT_ID = 666;
	/**
	 * Starts from ADPLAT_ID, but log() rebuilds it from adPlatConfig.platId on every call, so
	 * logged lines carry the configured platform id.
	 */
	private static String TAG = ADPLAT_ID+"------Baidu Native Banner ";

	// 自定义Banner根布局
	private RelativeLayout bannerRootView = null;
	/**
	 * Created on the UI thread in startRequestAd; loadAd depends on it being set first.
	 */
	private BaiduNativeManager mBaiduNativeManager;
	// 广告宽度
	private int adWidth = -1;
	// 广告高度
	private int adHeight = -1;
	// 像素密度
	private float density = 0;

	private VolleySingleton singleton;
	private ImageRequest mImageRequest;

	public BaiduNativeBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
		super(viewGroup, context, config, adPlatConfig, listener);
	}

	@Override
	public boolean startRequestAd() {
		// 开始请求广告 返回true为已发起请求 false则请求失败 
		// 使用adPlatConfig中的adIdVals 请求广告
		log("广告开始");
		// adIdVals is expected as "appid,pid", so "123,456" gives appid 123 and pid 456; any
		// further parts are ignored.
		String[] adIdVals = adPlatConfig.adIdVals.split(",");
		if (adIdVals.length < 2) {
			return false;
		}

		final String appid = adIdVals[0];
		final String pid = adIdVals[1];
		log("appid : "+appid);
		log("pid : "+pid);
		if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {
			// ctx is cast to Activity here and in every callback, so the adapter only works when
			// constructed with an Activity context.
			if (ctx!=null && !((Activity)ctx).isFinishing()) {
				//传入应用ID进行初始化
				BaiduManagerHolder.getInstance().init(ctx, appid);

				//获取Volley单例
				singleton = VolleySingleton.getInstance(UserApp.curApp());

				((Activity)ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mBaiduNativeManager = new BaiduNativeManager(ctx,pid);
						loadAd();
					}
				});
				// True only means the load was posted to the UI thread; the outcome arrives later
				// through mNativeLoadListener.
				return true;
			}
		}
		return false;
	}

	// 配置请求广告的相关参数
	private void loadAd() {
		// 设置相关参数（可选）
		RequestParameters requestParameters = new RequestParameters.Builder()
				.build();
		// 开始请求广告
		mBaiduNativeManager.loadFeedAd(requestParameters, mNativeLoadListener);
		
	}

	// 请求广告回调监听
	BaiduNativeManager.NativeLoadListener mNativeLoadListener = new BaiduNativeManager.NativeLoadListener() {

		@Override
		public void onNativeLoad(final List<NativeResponse> arg0) {
			// Once the request has timed out, a late response is ignored so it cannot report
			// success or failure a second time.
			if (isTimeOut) {
				return ;
			}

			if (ctx==null || ((Activity)ctx).isFinishing()) {
				return ;
			}

			// 若请求成功 会回调本函数
			if (null != arg0 && !arg0.isEmpty()) {
				if (arg0.get(0) == null) {					
					log("广告数据为空");
					notifyRequestAdFail("广告数据为空");
				} else {												
					log("onNativeAdLoaded");
					// Only the first response is used; any others in the list are discarded.
					final NativeResponse adRes = arg0.get(0);

					// 广告显示
					String imageUrl = adRes.getImageUrl();
					log("adRes imageUrl: " + imageUrl);

					// Success is not reported yet; it waits until the image has downloaded, so an
					// ad with no image URL counts as a failure.
					if(!TextUtils.isEmpty(imageUrl)){
						//先加载广告图片
						mImageRequest = new ImageRequest(imageUrl,
								new Response.Listener<Bitmap>() {
									@Override
									public void onResponse(Bitmap bitmap) {
										// Callback when the image has been successfully loaded.
										if (ctx!=null && !((Activity)ctx).isFinishing()) {
											if (bitmap != null) {
												notifyRequestAdSuccess();
												//加载广告视图
												initBannerView(bitmap,adRes);
											}else{
												notifyRequestAdFail("请求图片错误");
											}
										}
									}
								}, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
								new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										notifyRequestAdFail("请求图片失败");
									}
								});
						singleton.addToRequestQueue(mImageRequest);
					}else{
						notifyRequestAdFail("广告图片为空");
					}
				}
			} else {
				log("广告数据为空");
				notifyRequestAdFail("广告数据为空");
			}
		}
		
		@Override
		public void onNativeFail(NativeErrorCode arg0) {
			if (isTimeOut) {
				return ;
			}

			if (ctx!=null && !((Activity)ctx).isFinishing()) {
				String errorMsg = "nativeErrorCode:  "+arg0;
				log(errorMsg);
				notifyRequestAdFail(errorMsg);
			}
		}
		
		@Override
		public void onLoadFail(String s1, String s2) {			
			if (isTimeOut) {
				return ;
			}

			if (ctx!=null && !((Activity)ctx).isFinishing()) {
				String errorMsg = "err s1"+s1 +"  s2"+s2;
				log(errorMsg);
				notifyRequestAdFail(errorMsg);
			}
		}
		
		// Closing the landing page is reported to the core as an ad close.
		@Override
		public void onLpClosed() {
			log(" onAdClose");
			notifyCloseAd();
		}


		@Override
		public void onVideoDownloadSuccess() {
			log("==onVideoDownloadSuccess==");
		}
		
		@Override
		public void onVideoDownloadFailed() {

			if (isTimeOut) {
				return ;
			}

			if (ctx!=null && !((Activity)ctx).isFinishing()) {
				log("onVideoDownloadFailed:  ");
				notifyRequestAdFail("onVideoDownloadFailed:  ");
			}
		}

	};

	@Override
	public void onPause() {
		// 用户切换后台 回调

	}

	@Override
	public void onResume() {
		// 用户切换到前台 回调

	}

	@Override
	public void requestTimeOut() {
		// 请求广告超时
		log(" requestTimeOut");
		// Timeouts are handled by finishing the adapter; the isTimeOut checks in the listener keep
		// any late callbacks quiet.
		finish();
	}

	@Override
	public void onFinishClearCache() {
		// 释放资源
		if (mNativeLoadListener != null) {
			mNativeLoadListener = null ;
		}
		if (mBaiduNativeManager != null) {
			mBaiduNativeManager = null ;
		}
		if(mImageRequest != null){
			// Cancelling the pending Volley request stops its response listener from building a
			// banner after cleanup.
			mImageRequest.cancel();
			mImageRequest = null;
		}

		if(singleton != null){
			singleton=null;
		}
	}

	private void log(String msg) {
		TAG = adPlatConfig.platId+"------Baidu Native Banner ";
		DAULogger.LogDByDebug(TAG + msg);
	}

	/**
	 * 设置加载图片的属性
	 * @param context 上下文件
	 * @param bitmap 加载图片的bitmap
	 * @return 返回图片属性
	 */
	private RelativeLayout.LayoutParams getPictureParams(Context context, Bitmap bitmap, boolean isFullScreen) {

		// Fits the bitmap to the full screen width, then caps it by height. Example with density
		// 2, screen 1080 px and a 600x300 bitmap: scale 1.8 gives height 540. That exceeds the 100
		// px cap, so scale becomes 120.5/300 ≈ 0.4017, giving 241x120 px. The isFullScreen flag is
		// not read.
		DisplayMetrics outMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		// 宽度缩放，以屏幕宽度为基准
		float scale = outMetrics.widthPixels / (float) bitmap.getWidth();

		float viewHeight = bitmap.getHeight() * scale;
		// 高度超出上限时，按固定高度缩放
		if (viewHeight > (int) (100 * outMetrics.density / 2 + 0.5f)) {
			scale = (outMetrics.density * 120 / 2 + 0.5f) / bitmap.getHeight();
		}
		float w = scale * bitmap.getWidth();
		float h = scale * bitmap.getHeight();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) w, (int) h);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		return lp;
	}

	private void initBannerView(Bitmap bitmap, final NativeResponse adRes) {

		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		bannerRootView = new RelativeLayout(ctx);
		// adWidth stays -1, which equals LayoutParams.MATCH_PARENT, so the root fills the
		// container's width.
		RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(adWidth, CommonUtil.dip2px(ctx,50));
		rootViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		bannerRootView.setLayoutParams(rootViewParams);

		// 广告视图
		RelativeLayout adView = new RelativeLayout(ctx);
		adView.setBackgroundColor(Color.WHITE);
		if (bannerRootView != null) {
			bannerRootView.addView(adView,rootViewParams);
		}

		// 添加Icon
		ImageView icon = new ImageView(ctx);
		// The id is set so the title and description can be placed RIGHT_OF the image.
		icon.setId(1);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		adView.addView(icon);
		if (bitmap != null) {
			//根据图片属性排版
			RelativeLayout.LayoutParams imgParams = getPictureParams(ctx, bitmap, false);
			// Margins are raw pixels, not dp, so the gap varies with screen density.
			imgParams.setMargins(12, 0, 0, 0);
			icon.setImageBitmap(bitmap);
			icon.setLayoutParams(imgParams);
		}

		//获得标题和描述文本
		String titleString =adRes.getTitle() ;
		String descString = adRes.getDesc();

		log("title:" + titleString);
		log("desc:" + descString);

		// 文本描述过长 截取部分显示
		if (descString != null && descString.length() > 23) {
			descString = descString.substring(0, 23) + "...";
		}
		// 如果描述为空 给标题赋值 标题给空
		if (descString != null && descString.length() == 0) {
			descString = titleString;
			titleString = "";
		}

		TextView tvTitle = new TextView(ctx);
		if (titleString != null && !titleString.isEmpty()) {
			tvTitle.setText(titleString);

			tvTitle.setTextSize(12);
			tvTitle.setSingleLine();
			tvTitle.setEllipsize(TextUtils.TruncateAt.END);
			tvTitle.setTextColor(Color.BLACK);
			tvTitle.getPaint().setFakeBoldText(true);
			// 标题排版
			RelativeLayout.LayoutParams tParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (50 * density / 2 + 0.5f));
			tParam.addRule(RelativeLayout.RIGHT_OF, icon.getId());
			tParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			tvTitle.setLayoutParams(tParam);
			// Setting the margins after setLayoutParams still works because the view holds this
			// same params object.
			tParam.setMargins(12, 0, 0, 0);
			tvTitle.setGravity(Gravity.CENTER_VERTICAL);
			adView.addView(tvTitle);
		}


		TextView tvDscArticle = new TextView(ctx);
		if (descString != null && !descString.isEmpty()) {
			tvDscArticle.setText(descString);
			tvDscArticle.setTextSize(10);
			tvDscArticle.setTextColor(Color.BLACK);
			tvDscArticle.setSingleLine();
			tvDscArticle.setEllipsize(TextUtils.TruncateAt.END);
			// 描述排版
			RelativeLayout.LayoutParams dParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (50 * density / 2 + 0.5f));
			dParam.addRule(RelativeLayout.RIGHT_OF, icon.getId());
			dParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			dParam.setMargins(12, 0, 0, 0);
			tvDscArticle.setLayoutParams(dParam);
			tvDscArticle.setGravity(Gravity.CENTER_VERTICAL);
			adView.addView(tvDscArticle);
		}
		
		TextView tv = new TextView(ctx);
		// A translucent dark label pinned to the bottom-right corner marks the view as an
		// advertisement.
		tv.setBackgroundColor(Color.argb(180, 30, 30, 30));
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(9);
		tv.setId(1001);
		tv.setText("广告");
		// 广告UI
		RelativeLayout.LayoutParams tvParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		tvParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		tvParam.setMargins(0, 0, 0, 4);
		tv.setLayoutParams(tvParam);
		adView.addView(tv);
		
		// 添加至容器
		addAdView(bannerRootView);
		// The impression is recorded only after the banner has been handed to the container.
		adRes.recordImpression(bannerRootView);

		// Taps are forwarded to the SDK through handleClick. The click is reported to the core by
		// onAdClick and onAdUnionClick below.
		bannerRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (adRes != null) {
					adRes.handleClick(view);
				}
			}
		});
		adRes.registerViewForInteraction(bannerRootView,new NativeResponse.AdInteractionListener() {
			@Override
			public void onADExposed() {
				log(" onADExposed");
			}

			@Override
			public void onADExposureFailed(int i) {
				log(" onADExposureFailed");
			}

			@Override
			public void onADStatusChanged() {
				log(" ==onADStatusChanged==");
			}

			@Override
			public void onAdClick() {
				log(" onAdClick");
				// Both click callbacks report a click, so the core is notified whichever path the
				// SDK uses.
				notifyClickAd();
			}

			@Override
			public void onAdUnionClick() {
				log(" onAdUnionClick");
				notifyClickAd();
			}
		});

	}
}
