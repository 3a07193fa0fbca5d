/*
 * Lays out a native feed ad inside the game's ad container, working from rectangles and colours
 * supplied by the inherited gameRectUtils and gameColorUtil and from the views held in the
 * inherited info object. When info.isCompanyAds("huawei") passes, showNewBigAds pads parent_view
 * by the ad rectangle's offset and places the media view, and for show types 2 and 3 also the
 * icon, title and action views, with margins made relative to that padding. showOldBigAds instead
 * stretches the media view and hides the other views. In both cases parent_view is then added to
 * cocos2dxAdsView, the impression is tracked and click handling is attached to the container. The
 * small-image and small-video variants only log an error.
 */
package com.weltaria.app.ad.feed.show;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaria.app.ad.feed.FeedAdsCommonFun;
import com.weltaria.app.ad.feed.FeedAdsGameInfo;
import com.weltaria.app.ad.feed.FeedAdsView;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

public class HWController extends BaseController{
	
	
	@Override
	protected void showNewBigAds() {
		
		UserApp.LogD(TAG, "添加广告View, Huawei广告-新版本");
		
		FrameLayout.LayoutParams adsViewLayout = gameRectUtils.getAdsViewLayoutParams(FeedAdsView.VNPicture);
		int adsViewMarginLeft = adsViewLayout.leftMargin;
		int adsViewMarginTop = adsViewLayout.topMargin;
		// The padding equals the ad rectangle's own margins, so every child margin below subtracts
		// adsViewMarginLeft/Top to turn absolute game coordinates into offsets inside parent_view.
		info.parent_view.setPadding(adsViewMarginLeft, adsViewMarginTop, 0, 0);

		ViewGroup mediaView = info.media_view;
		
		if(info.isCompanyAds("huawei")) {
			RelativeLayout.LayoutParams newParam = new RelativeLayout.LayoutParams(adsViewLayout.width, adsViewLayout.height);
			// Both margins subtract the values they were just read from, so the media view always
			// lands at the padded origin with offset 0, e.g. 40 - 40 = 0.
			newParam.leftMargin = adsViewLayout.leftMargin - adsViewMarginLeft;
			newParam.topMargin = adsViewLayout.topMargin - adsViewMarginTop;
			mediaView.setLayoutParams(newParam);
			
			addAdText(ctx, mediaView);
			
			// Only show types 2 and 3 get the icon, title and action views laid out; any other
			// type keeps just the media view.
			if (info.showType == 2 || info.showType == 3) {
				View iconView = info.icon_view;
				TextView nameView = info.title_view;
				Button actionView = info.active_view;
				
				UserApp.LogD(TAG, "添加广告View, Huawei广告-新版本 iconView : " + iconView);
				UserApp.LogD(TAG, "添加广告View, Huawei广告-新版本 actionView : " + actionView);
				
				FrameLayout.LayoutParams iconViewParam = gameRectUtils.getIconLayout(ctx);
				FrameLayout.LayoutParams actionViewParams = gameRectUtils.getActionLayout();

				if (iconView != null ) {
					// The icon borrows the action button's rectangle, sits 10dp further left and
					// is cut to 20dp high, e.g. action leftMargin 300, padding 40 and 10dp = 30px
					// at density 3 give 230.
					RelativeLayout.LayoutParams iconViewlp = new
							RelativeLayout.LayoutParams(
							actionViewParams.width , actionViewParams.height );
					iconViewlp.leftMargin = actionViewParams.leftMargin - adsViewMarginLeft
							- CommonUtil.dip2px(ctx, 10f);
					iconViewlp.topMargin = actionViewParams.topMargin - adsViewMarginTop;
					iconViewlp.height = CommonUtil.dip2px(ctx,20f);
					iconView.setPadding(CommonUtil.dip2px(ctx, 12f), 0,
							CommonUtil.dip2px(ctx, 12f), 0);
					iconView.setLayoutParams(iconViewlp);
					// Android's addView rejects a view that still has a parent, so the view is
					// taken off its current parent before being added to parent_view.
					removeView(iconView);
					this.info.parent_view.addView(iconView);
				}
				
				if( actionView != null ) {
					RelativeLayout.LayoutParams lp = new
							RelativeLayout.LayoutParams(
							actionViewParams.width , actionViewParams.height );
					lp.leftMargin = actionViewParams.leftMargin - adsViewMarginLeft;
					lp.topMargin = actionViewParams.topMargin - adsViewMarginTop;
					actionView.setBackgroundDrawable(FeedAdsCommonFun.getActionBackground(gameColorUtil.getAdsViewRect(FeedAdsView.VBCAction)));
					actionView.setTextColor(gameColorUtil.getAdsViewRect(FeedAdsView.VCAction));
					actionView.setPadding(0, 0, 0, 0);
					actionView.setLayoutParams(lp);
					actionView.setText(info.getClickButtonTxt(ctx));

					// The one-argument setTextSize uses sp units, so the button label is 10sp.
					actionView.setTextSize(10);
				}
				
				if( nameView != null ) {
					int txtTopHeight = iconViewParam.width;
					
					FrameLayout.LayoutParams titleViewParam = gameRectUtils.getTitleLayout(ctx, 0, actionViewParams.width);
					gameRectUtils.getAdsViewRect(FeedAdsView.VNFooter);

					RelativeLayout.LayoutParams nameViewParam = new RelativeLayout.LayoutParams(
							titleViewParam.width , titleViewParam.height );
					nameViewParam.width = titleViewParam.width - CommonUtil.dip2px(ctx, 10f);
					nameViewParam.leftMargin = titleViewParam.leftMargin - adsViewMarginLeft;
					// The title shares the action button's top margin, so title and button sit on
					// the same row; its width is the title rectangle minus 10dp.
					nameViewParam.topMargin = actionViewParams.topMargin - adsViewMarginTop;
					nameView.setLayoutParams(nameViewParam);
					nameView.setTextColor(gameColorUtil.getAdsViewRect(FeedAdsView.VCTitle));
					
					removeView(nameView);
					this.info.parent_view.addView(nameView);
					// Styling is applied after re-parenting: a bold, single line of 14sp that ends
					// in an ellipsis when it runs too long.
					nameView.getPaint().setFakeBoldText(true);
					nameView.setSingleLine();
					nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
					nameView.setMaxEms(30);
					nameView.setEllipsize(TextUtils.TruncateAt.END);
					nameView.setMaxLines(1);
				}
			} 
		}
		
		// parent_view is added even when the company check fails, with only the padding from above
		// applied.
		cocos2dxAdsView.addView(this.info.parent_view,new RelativeLayout.LayoutParams(width,height));
		
		info.trackShow(cocos2dxAdsView);
		// The container itself acts as both the target and the click view, so a tap anywhere on it
		// counts as an ad click.
		addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
		
	}
	
	
	
	@Override
	protected void showOldBigAds() {
		UserApp.LogD(TAG, "添加广告View, huawei广告");
		
		ViewGroup mediaView = info.media_view;
		View iconView = info.icon_view;
		TextView nameView = info.title_view;
		TextView desView = info.sub_title_view;
		Button actionView = info.active_view;

		if (info.isCompanyAds("huawei")) {
			
			int margin8 = CommonUtil.dip2px(ctx,8f);
			RelativeLayout.LayoutParams titleParams = new
					RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// The old layout lets the media view fill parent_view and hides every other part of
			// the ad.
			mediaView.setLayoutParams(titleParams);
			
			if( iconView != null ) 	iconView.setVisibility(View.GONE);
			if( nameView != null ) nameView.setVisibility(View.GONE);
			if( actionView != null ) actionView.setVisibility(View.GONE);
			if( desView != null ) desView.setVisibility(View.GONE);

		}
		
		// The white background is set whether or not the company check passed.
		cocos2dxAdsView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		cocos2dxAdsView.addView(this.info.parent_view,new RelativeLayout.LayoutParams(width,height));
		info.trackShow(cocos2dxAdsView);
		
		addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
	}
	
	@Override
	protected void showSmallAds() {
		
		// Nothing is added to the container here, so this slot stays empty.
		UserApp.LogE(TAG, "不支持小图广告位");

	}

	@Override
	protected void showSmallVideoAds() {
		
		UserApp.LogE(TAG, "不支持豆腐块视频广告位");
		
	}
}
