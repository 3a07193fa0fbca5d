package com.weltaria.app.ad.feed;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.config.DAUNativeConfig;
import com.jh.controllers.DAUNativeController;
import com.jh.listenser.DAUNativeListener;
import com.jh.sdk.DAUAdzManager;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.app.ad.feed.show.AdmobController;
import com.weltaria.app.ad.feed.show.AdtimingController;
import com.weltaria.app.ad.feed.show.BaseController;
import com.weltaria.app.ad.feed.show.HWController;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.TypeUtil;

import gson.config.bean.local.AdzConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告View：取一条已加载的原生广告，按广告公司选择渲染控制器布局
 */
public class FeedAdsView extends RelativeLayout {
    private static final String TAG = "DBT-FeedAdsView";

    /** 配置区域和颜色的键 */
    public static final String VNPicture = "VNPicture";
    public static final String VNFooter = "VNFooter";
    public static final String VBCAction = "VBCAction";
    public static final String VCAction = "VCAction";
    public static final String VCTitle = "VCTitle";

    /** 广告位类型 */
    public static final int ADS_TYPE_BIG = 2;
    public static final int ADS_TYPE_SMALL = 3;
    public static final int ADS_TYPE_SMALL_VIDEO = 4;

    /** loadAds 的结果：没有可用广告，已开始请求 */
    public static final int LOAD_NONE = 0;
    /** loadAds 的结果：有可用广告 */
    public static final int LOAD_READY = 1;

    private static DAUNativeController mNativeController;
    private static boolean isRequesting = false;
    private static final List<DAUNativeAdsInfo> mAdsInfos = new ArrayList<>();
    private static final FeedAdsGameInfo mGameInfo = new FeedAdsGameInfo();

    /**
     * 初始化游戏结束界面的大图信息流广告位
     * @param needBig 是否需要大图广告
     * @param needSmall 是否需要小图广告
     */
    public static void initGameOverBigAds(Activity act, boolean needBig, boolean needSmall) {
        UserApp.LogD(TAG, "initGameOverBigAds big:" + needBig + " small:" + needSmall);
        AdzConfig adzConfig = DAUAdzManager.getInstance().getAdzConfig();
        if (adzConfig == null || adzConfig.getNatives() == null || adzConfig.getNatives().isEmpty()) {
            UserApp.LogD(TAG, "initGameOverBigAds 无信息流配置");
            return;
        }
        DAUNativeConfig nativeConfig = adzConfig.getNatives().get(0);
        // 广告的View属于创建它的界面，换界面后重新请求
        synchronized (mAdsInfos) {
            mAdsInfos.clear();
        }
        isRequesting = false;
        mNativeController = new DAUNativeController(nativeConfig, act, new DAUNativeListener() {
            @Override
            public void onReceiveNativeAdFailed(String error) {
                UserApp.LogD(TAG, "onReceiveNativeAdFailed " + error);
                isRequesting = false;
            }

            @Override
            public void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> adsInfos) {
                UserApp.LogD(TAG, "onReceiveNativeAdSuccess " + adsInfos.size());
                synchronized (mAdsInfos) {
                    mAdsInfos.addAll(adsInfos);
                }
                isRequesting = false;
            }
        });
        if (needBig || needSmall) {
            requestAds();
        }
    }

    /**
     * 请求一次原生广告，上一次请求还没有结果时不重复请求
     */
    private static void requestAds() {
        if (mNativeController == null || isRequesting) {
            return;
        }
        isRequesting = true;
        mNativeController.requestAds(1);
    }

    /**
     * 查询广告位是否有可用广告，没有时请求
     * @param adsType 广告位类型
     * @param adsPos 广告位编号
     */
    public static int loadAds(int adsType, int adsPos) {
        synchronized (mAdsInfos) {
            if (!mAdsInfos.isEmpty()) {
                return LOAD_READY;
            }
        }
        UserApp.LogD(TAG, "loadAds 无可用广告 type:" + adsType + " pos:" + adsPos);
        requestAds();
        return LOAD_NONE;
    }

    private static DAUNativeAdsInfo takeAds() {
        synchronized (mAdsInfos) {
            return mAdsInfos.isEmpty() ? null : mAdsInfos.remove(0);
        }
    }

    /**
     * 用一条已加载的广告创建大图广告View，宽为屏幕宽度，高为宽度的五分之三；广告自带View时按广告公司选择渲染控制器
     */
    public FeedAdsView(Activity act, int screenWidth) {
        super(act);
        DAUNativeAdsInfo adsInfo = takeAds();
        if (adsInfo == null) {
            UserApp.LogD(TAG, "FeedAdsView 无可用广告");
            return;
        }
        // 用掉一条后补充请求
        requestAds();
        FeedAdsInfo info = new FeedAdsInfo(adsInfo);
        int width = screenWidth;
        int height = screenWidth * 3 / 5;
        if (info.parent_view == null) {
            showDataAds(act, adsInfo, info, width, height);
            return;
        }
        if (info.showType == FeedAdsType.DATA_VIEW) {
            addView(info.parent_view, new RelativeLayout.LayoutParams(width, height));
            info.trackShow(this);
            return;
        }
        BaseController controller;
        if (info.isCompanyAds("adtiming")) {
            controller = new AdtimingController();
        } else if (info.isCompanyAds("huawei")) {
            controller = new HWController();
        } else {
            controller = new AdmobController();
        }
        controller.showAds(act, info, this, mGameInfo, ADS_TYPE_BIG, width, height);
    }

    /**
     * 只有素材（图片地址、标题）的广告：大图铺满，标题在底部，点击和展示交给广告
     */
    private void showDataAds(Activity act, DAUNativeAdsInfo adsInfo, final FeedAdsInfo info, int width, int height) {
        Map<String, Object> content = adsInfo.getContent();
        String imgUrl = TypeUtil.ObjectToString(content.get("img_url"));
        if (TextUtils.isEmpty(imgUrl)) {
            UserApp.LogD(TAG, "FeedAdsView 广告没有View和图片，不展示 " + info.company);
            return;
        }
        FrameLayout adsView = new FrameLayout(act);
        ImageView image = new ImageView(act);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(act).load(imgUrl).into(image);
        adsView.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(act);
        title.setText(TypeUtil.ObjectToString(content.get("title")));
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x99000000);
        title.setSingleLine();
        title.setPadding(16, 8, 16, 8);
        adsView.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addView(adsView, new RelativeLayout.LayoutParams(width, height));
        info.trackShow(adsView);
        adsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.trackClick(v);
            }
        });
    }
}
