/*
 * Loads one native ad through the Baidu feed manager, downloads its main image with Volley and
 * builds a modal interstitial view from it. startRequestAd splits adIdVals into an app id and a
 * placement id, initialises the shared SDK holder, then creates the manager on the UI thread and
 * calls loadAd. The load listener keeps the first response and queues its image request; a decoded
 * bitmap reports request success and builds the views in initInterView. startShowAd attaches
 * intersRootView to the activity as a full-screen content view, and reGistView then records the
 * impression and forwards exposure and click callbacks. isRquestSuccess backs isLoaded and is
 * cleared on failure, close, cache clearing and each new request.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.velrivex.caipu.R;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

import java.util.List;

public class BaiduNativeInterstitialAdapter extends DAUInterstitialAdapter {

	public static final int ADPLAT_ID = 666;//平台id:666
	private static String TAG  = "666------Baidu Native inter ";	

	/**
	 * First response of the latest load. loadAd and onFinishClearCache set it to null, and the
	 * image callback checks it, so a bitmap that arrives after clearing is dropped.
	 */
	private NativeResponse adRes;
	private BaiduNativeManager mBaiduNativeManager;
	private Size picSize;
	private ImageRequest mImageRequest;
	private VolleySingleton singleton;
	/**
	 * Set to true as soon as a non-empty list arrives, before the image is fetched, so isLoaded
	 * can be true while intersRootView is still null; startShowAd then does nothing.
	 */
	private Boolean isRquestSuccess = false;
	/**
	 * Dimmed overlay root that holds the whole interstitial. It stays null until the image has
	 * been decoded and initInterView has run.
	 */
	private RelativeLayout intersRootView = null;
	private ImageView picView = null;
	
	public BaiduNativeInterstitialAdapter(Context ctx,
			DAUInterstitialConfig adsResponseInfo,
			DAUAdPlatDistribConfig jhPlatConfig,
			DAUInterstitialCoreListener adPlatLis) {
		super(ctx, adsResponseInfo, jhPlatConfig, adPlatLis);
		}

	/**
	 * The failure callbacks and onNativeLoad return early once the base class has flagged a
	 * timeout or the activity is finishing, so late results are not reported after the request was
	 * abandoned.
	 */
	BaiduNativeManager.NativeLoadListener mNativeLoadListener = new BaiduNativeManager.NativeLoadListener(){

		@Override
		public void onNativeLoad(List<NativeResponse> list) {
			if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
				return;
			}

			//广告数据接口回调
			if(list == null || list.isEmpty() || list.get(0) == null){
				log("广告数据为空");
				notifyRequestAdFail("广告数据为空");
				return ;
			}
			// Only the first response is used, even when the SDK returns several.
			adRes = list.get(0);
			log("onNativeAdLoaded");
			isRquestSuccess = true;
			String picUrl = adRes.getImageUrl();//获取图片推广物料 url
			log("adRes imageUrl: "+ picUrl);
				if(!TextUtils.isEmpty(picUrl)){
					// With max width and height of 0, Volley keeps the bitmap at its decoded size.
					// RGB_565 uses two bytes per pixel.
					mImageRequest = new ImageRequest(picUrl, 
							new Response.Listener<Bitmap>() {
								@Override
								public void onResponse(Bitmap bitmap) {
									// Unlike the outer callbacks, this one does not check
									// isTimeOut. It relies on adRes having been cleared instead.
									if(adRes == null || ctx == null || ((Activity) ctx).isFinishing()){
										return;
									}
									if(bitmap != null){
										 //显示广告界面
										notifyRequestAdSuccess();
										initInterView(bitmap, adRes);
									}else{
										notifyRequestAdFail("请求图片错误");
									}
								}
							}, 0, 0, ImageView.ScaleType.FIT_XY,
							Bitmap.Config.RGB_565,
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									notifyRequestAdFail("请求图片失败");
								}
							} 
							);
					// singleton is assigned in startRequestAd before the load starts, so it is set
					// by the time this callback runs.
					singleton.addToRequestQueue(mImageRequest);
				}else{
					notifyRequestAdFail("广告图片为空");
				}
		}

		@Override
		public void onNativeFail(NativeErrorCode code) {
			if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
				return;
			}
			isRquestSuccess = false;
			String msg = "nativeErrorCode:  "+ code;
			log(msg);
			notifyRequestAdFail(msg);
		}

		@Override
		public void onVideoDownloadFailed() {
			if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
				return;
			}
			isRquestSuccess = false;
			String msg = "onVideoDownloadFailed:  ";
			log(msg);
			notifyRequestAdFail(msg);
		}

		@Override
		public void onVideoDownloadSuccess() {
			log("==onVideoDownloadSuccess==");
		}
		
		@Override
		public void onLpClosed() {
			log(" onAdClose");
			// Closing the landing page is reported as closing the ad.
			notifyCloseAd();
		}

		@Override
		public void onLoadFail(String s, String s1) {
			if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
				return;
			}
			String msg = "err s1" + s + "  s2" + s1;
			log(msg);
			notifyRequestAdFail(msg);
		}
	};
	
	private void log(String msg){
		// Rebuilds the tag from the configured platform id, so log lines carry the real id and not
		// the 666 in the initial value.
		TAG = adPlatConfig.platId + "------Baidu Native inter ";
		DAULogger.LogDByDebug(TAG + msg);
	}

	class Size{
		public int width;
		public int height;
	}

	/**
	 * Scales the bitmap so that it fits a square whose side is 90% of the shorter screen side,
	 * keeping its aspect ratio. Example: screen 1080x1920 and bitmap 1280x720 give maxlen 972,
	 * rateh 1.35 and ratew 0.759375. The smaller rate wins, so the result is 972x546. Smaller
	 * bitmaps are scaled up the same way.
	 */
	private Size getPictureParams(Context activity,
			Bitmap bitmap, boolean isFull) {		
		float screenwidth = BaseActivityHelper.getScreenWidth(activity);
		float screenheight = BaseActivityHelper.getScreenHeight(activity);

		float picwidth = bitmap.getWidth();
		float picheight = bitmap.getHeight();

		// Full mode takes the screen size as it is. initInterView only passes false.
		if(isFull)
		{
			picwidth = (int) screenwidth;
			picheight = (int) screenheight;
		}
		else
		{
			float maxlen;
			if(screenwidth > screenheight)
			{
				maxlen = screenheight * 0.9f;
			}
			else
			{
				maxlen = screenwidth * 0.9f;
			}
			float rateh = maxlen / picheight;
			float ratew = maxlen / picwidth;

			float rate;

			// Taking the smaller ratio keeps both sides within maxlen.
			if(rateh > ratew)
			{
				rate = ratew;
			}
			else
			{
				rate = rateh;
			}
			picwidth = (int)(picwidth * rate);
			picheight = (int)(picheight * rate);
		}

		Size size = new Size();
		size.width = (int) picwidth;
		size.height = (int) picheight;	
		return size;
	}
	
	/**
	 * Builds the view tree. The dimmed root holds the centred white panel, which contains the
	 * image and the title. The close button, the ad label and the message are added to the root
	 * and placed by rules that point at the panel's id 10.
	 */
	private void initInterView(Bitmap bitmap,final NativeResponse adRes){
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) (ctx.getSystemService(Context.WINDOW_SERVICE));
		windowManager.getDefaultDisplay().getMetrics(dm); 
		float Density =  dm.density;
		intersRootView = new RelativeLayout(ctx);
		intersRootView.setBackgroundColor(Color.argb(160, 0, 0, 0));
		// Returning true consumes every touch, so the activity beneath gets none while the overlay
		// is attached.
		intersRootView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		picSize = getPictureParams(ctx, bitmap, false);
		RelativeLayout bg = new RelativeLayout(ctx);
		bg.setBackgroundColor(Color.WHITE);
		// The sibling views in the root find the panel through this id in their ALIGN and ABOVE
		// rules.
		bg.setId(10);
				
		float space =  20;
		// Adds about 10dp of padding. Example: with density 3, 20*3/2+0.5 = 30.5, which truncates
		// to 30px added to the picture width.
		int backgroundwidth = picSize.width + (int)( space * Density / 2 + 0.5f);
		// The panel height reuses the scaled picture width.
		int backgroundheight = picSize.width;
		
		RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(backgroundwidth , backgroundheight);
		bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		if(intersRootView!=null){
			intersRootView.addView(bg, bgParams);
		}
		
		// 图片
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(picSize.width, picSize.height);
		imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		picView = new ImageView(ctx);
		picView.setId(1);
		picView.setScaleType(ImageView.ScaleType.FIT_XY);
		picView.setImageBitmap(bitmap);
		bg.addView(picView, imageViewParams);
		
		// Clicks on the image go to the SDK's handleClick, and the listener set up in reGistView
		// reports them.
		picView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				if(adRes!=null){
					adRes.handleClick(clickedView);
				}
			}
		});

		String title = adRes.getTitle();// 标题
		String messStirng = adRes.getDesc();
		TextView titleView = new TextView(ctx);
		titleView.setId(11);
		
		if (title != null) {
			titleView.setText(title);
		}
		
		float textsize = 15; // 字号
		titleView.setTextSize(textsize);

		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextColor(Color.BLACK);
		
		// 设置为粗体
		TextPaint tp = titleView.getPaint(); 
		tp.setFakeBoldText(true); 

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// About 20dp in px; with density 2 it is 40. It is also used as the bottom margin of the
		// message.
		int marginhinter = (int) ( 40* Density / 2 + 0.5f);

		titleParams.setMargins(0, marginhinter, 0, 0);
		bg.addView(titleView, titleParams);

		// The size is read from the default close icon before the drawable is chosen. The outside
		// variant therefore keeps this size unless clsbtnSize overrides it.
		Drawable iconDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
		int intersWidth = iconDrawable.getIntrinsicWidth();
		int intersHeight = iconDrawable.getIntrinsicHeight();
		
		// Position 2 selects the drawable drawn outside the panel. Every other value keeps the
		// default icon.
		if(adPlatConfig.clsbtnPosition == 1){
			iconDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
		}else if(adPlatConfig.clsbtnPosition == 2){
			iconDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close_outview);
		}
		
		String fullclose = adPlatConfig.clsbtnSize;
		// The first comma field of clsbtnSize is a width in dp. Example: "30" at density 2 gives
		// 60px wide, and 96px tall for position 2 (x1.6) or 60px for the others. A width of 0,
		// position 0 or an unparsable number keeps the intrinsic size.
		if( adPlatConfig.clsbtnPosition != 0&& null != fullclose ){
			String[] linend = fullclose.split(",");
			try {
				double width = Double.parseDouble(linend[0]);
				if( width != 0 ){
					 intersWidth = (int)( 0.5 +  width *Density);
					 if( adPlatConfig.clsbtnPosition == 2 ){
						 intersHeight =  (int)( intersWidth * 1.6);
					 }else{
						 intersHeight =  intersWidth;
					 }
				}
			} catch (NumberFormatException e) {
				log(" parseDouble failed" + e);
			}
		}
		
		RelativeLayout.LayoutParams intersParams = new RelativeLayout.LayoutParams(
				intersWidth, intersHeight);
		
		// Position 2 sits just above the panel. The others overlap its top edge. Both are
		// right-aligned with the panel.
		if(adPlatConfig.clsbtnPosition == 2){
			intersParams.addRule(RelativeLayout.ABOVE, bg.getId());	
		}else{
			intersParams.addRule(RelativeLayout.ALIGN_TOP, bg.getId());
		}

		intersParams.addRule(RelativeLayout.ALIGN_RIGHT, bg.getId());
		intersParams.setMargins(0, 4, 8, 0);
		Button closebt = new Button(ctx);
		closebt.setBackgroundDrawable(iconDrawable);
		closebt.setId(2);
		// Closing detaches the overlay, reports the close and clears the loaded flag.
		closebt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(intersRootView!=null){
					ViewGroup vg = (ViewGroup)(intersRootView.getParent());
					vg.removeView(intersRootView);
				}
				notifyCloseAd();
				isRquestSuccess = false;
			}
		});
		
		if(intersRootView!=null){
			intersRootView.addView(closebt, intersParams);
		}
		
		// A small label marking the ad, pinned to the panel's bottom-left corner.
		TextView adLabelView = new TextView(ctx);
		adLabelView.setBackgroundColor(Color.argb(180, 30, 30, 30));
		adLabelView.setTextColor(Color.WHITE);
		adLabelView.setTextSize(9);
		adLabelView.setText("广告");
		
		RelativeLayout.LayoutParams adLabelParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adLabelParam.addRule(RelativeLayout.ALIGN_BOTTOM, bg.getId());
		adLabelParam.addRule(RelativeLayout.ALIGN_LEFT, bg.getId());
		adLabelParam.setMargins(4, 0, 0, 4);
		
		if(intersRootView!=null){
			intersRootView.addView(adLabelView, adLabelParam);
		}
		
		TextView messageView = new TextView(ctx);
		if (messStirng != null) {
			messageView.setText(messStirng);
		}
		messageView.setTextSize(12);
		messageView.setSingleLine();
		messageView.setTextColor(Color.BLACK);

		RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The message sits on the panel's bottom edge, raised by marginhinter and centred
		// horizontally in the root.
		messageParams.addRule(RelativeLayout.ALIGN_BOTTOM, bg.getId());
		messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		messageParams.setMargins(0, 0, 0, marginhinter);
		
		if(intersRootView!=null){
			intersRootView.addView(messageView, messageParams);
		}
	}
	
	//百度 原生广告注册
	private void reGistView(){
		// Runs after the overlay is attached. The SDK's onADExposed triggers the show
		// notification, and both click callbacks count as clicks.
		if(intersRootView!=null && adRes !=null){
			adRes.recordImpression(intersRootView);//曝光
			adRes.registerViewForInteraction(intersRootView, new NativeResponse.AdInteractionListener() {

				@Override
				public void onADExposed() {
					log(" onADExposed");
					notifyShowAd();
				}

				@Override
				public void onADExposureFailed(int errorCode) {
					log(" onADExposureFailed");
				}

				@Override
				public void onADStatusChanged() {
					log(" ==onADStatusChanged==");
				}

				@Override
				public void onAdClick() {
					log(" onAdClick");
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
	
	//设置是否有广告加载
	@Override
	public boolean isLoaded() {
		return isRquestSuccess;	
		}

	
	//finish广告
	@Override
	public void onFinishClearCache() {
		// Cancels any pending image download, detaches and empties the overlay, and drops the
		// response and the Volley reference.
		isRquestSuccess = false;		
		if(mImageRequest!=null){
			mImageRequest.cancel();
			mImageRequest = null;
		}
		
		if(intersRootView!=null){
			intersRootView.removeAllViews();
			ViewGroup vg = (ViewGroup)(intersRootView.getParent());
			if(vg!=null){
				vg.removeView(intersRootView);			
			}
		}
		intersRootView = null;
		
		if(adRes!=null){
				adRes = null;
			}
		
		if(singleton !=null){
				singleton = null;
			}
		}
	
	//控制广告获取超时
	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		// Timeout handling goes to the base class finish().
		this.finish();
	}
	
	//获取广告
	@Override
	public boolean startRequestAd() {
		log("广告开始");
		isRquestSuccess = false;
		String appIdVal = adPlatConfig.adIdVals;
		// adIdVals is expected as "appid,pid". Fewer than two fields fail at once, and extra
		// fields are ignored.
		String[] pkeys = appIdVal.split(",");
		if (pkeys.length < 2) {
			return false;
		}
		final String appid = pkeys[0];
		final String pid = pkeys[1];
		
		log("appid : " + appid);
		log("pid : " + pid);
		
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
			return false;
		}
		
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		BaiduManagerHolder.getInstance().init(ctx, appid);
		// Takes the Volley queue from the application, not the activity.
		singleton=VolleySingleton.getInstance(UserApp.curApp());
		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mBaiduNativeManager = new BaiduNativeManager(ctx, pid);
				loadAd();
			}
		});
		return true;
	}

	private void loadAd(){
		// Clears the old response so that callbacks from an earlier request see nothing.
		adRes = null;
		RequestParameters requestparam = new RequestParameters.Builder().build();
		//将requestparam传入loadfeedad方法中
		mBaiduNativeManager.loadFeedAd(requestparam,mNativeLoadListener);
	}
	
	//显示广告
	@Override
	public void startShowAd() {
		log(" startShowAd");
		final Activity activity = (Activity)ctx;
		if(activity!=null && !activity.isFinishing() && intersRootView!=null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					log(" startShowAd isRquestSuccess : " + String.valueOf(isRquestSuccess ));
					// Checked again on the UI thread, because the flag and the root may change
					// between posting and running.
					if(isRquestSuccess && intersRootView!=null){
						RelativeLayout.LayoutParams wrapContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
						// Detaches the root from any earlier parent first, because Android will
						// not add a view that already has a parent.
						ViewGroup vg = (ViewGroup)(intersRootView.getParent());
						if(vg!=null){
							vg.removeView(intersRootView);
						}
						activity.addContentView(intersRootView, wrapContent);
						// Registration comes after attaching, so the SDK gets a view that is on
						// screen.
						reGistView();
					}
				}
			});	
		}	
	}

}
