/*
 * Singleton controller that shows interstitial ads in a dialog fragment. initData parses the slot
 * JSON, sizes the slot from the screen for ad types "300" and "301", then sends message 1 to the
 * handler. The handler builds a new AdDialogFragment, reports onAdLoad, fills the dialog with the
 * slot and its first entry, and loads that entry's picture or else its video. render then shows
 * the dialog through the Activity's fragment manager, and recyclerView drops the dialog and the
 * listener. Callers set adSlot and listener, call initData, and call render only after onAdLoad,
 * since before that dialog is null and render reports 25088.
 */
package com.calbetor.sdk.core.inner.sdk.ads.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.ScreenUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.base.core.image.ImageLoader;
import com.calbetor.sdk.core.inner.base.core.sdk.AdViewController;
import com.calbetor.sdk.core.inner.base.core.sdk.AdViewHost;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.util.CommonUtil2;
import com.calbetor.sdk.core.inner.sdk.util.VideoDownloader;
import com.calbetor.sdk.core.inner.sdk.util.parser.AdListParser;

public class AdDisplay extends AdViewController implements AdViewHost, InterstitialAd2 {
    private static AdDisplay instance;
    private AdDialogFragment dialog;
    public JmAdSlot adSlot;
    public AdService.InterstitialAdListener2 listener;
    /**
     * The handler is bound to the looper of the thread that first creates the singleton. Only
     * message 1 is acted on.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                dialog = new AdDialogFragment();
                // onAdLoad fires before media loading begins, so the listener is told the ad
                // loaded even if the picture or video later fails.
                notifyAdReady();
                LogUtil.d("init adView");
                // Without a listener the new dialog gets no slot or entity and no media is loaded.
                if (listener != null) {
                    AdDialogFragment adDialog = dialog;
                    AdService.InterstitialAdListener2 callbackListener = listener;
                    try {
                        // The slot is read back through the singleton, which is this same object.
                        adDialog.adSlot = AdDisplay.getInstance().adSlot;
                        // An empty entry list or a null first entry throws here or on the next
                        // line and ends in the catch with 25600.
                        adDialog.adEntity = (AdEntity) adDialog.adSlot.getAdEntity().getAdEntityList().get(0);
                        LogUtil.d(adDialog.adEntity.toString());
                        if (adDialog.adEntity != null) {
                            //按素材类型加载图片或视频
                            if (adDialog.adEntity.getPic() != null && adDialog.adEntity.getPic().size() > 0) {
                                ImageLoader.getInstance(Utils.getContext())
                                        .load((String) adDialog.adEntity.getPic().get(0), new AdDialogImageListener(adDialog, callbackListener));
                            } else if (adDialog.adEntity.getVideo() != null && !CommonUtil2.isEmpty(adDialog.adEntity.getVideo())) {
                                VideoDownloader.download(adDialog.adEntity.getVideo(), new AdDialogVideoCallback(adDialog, callbackListener));
                            } else if (callbackListener != null) {
                                callbackListener.onAdError(ErrorUtils.getErrorInfo(25600));
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                        // callbackListener is non-null here, because this block runs only when
                        // listener was set.
                        callbackListener.onAdError(ErrorUtils.getErrorInfo(25600));
                    }
                }
            }
            return false;
        }
    });

    private AdDisplay() {
    }

    public static AdDisplay getInstance() {
        synchronized (AdDisplay.class) {  // 加锁
            if (instance == null) {
                instance = new AdDisplay();
            }
            return instance;
        }
    }

    @Override
    public void initData() {
        //投递到当前线程的消息队列中执行
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String jsonScript;
                // TextUtils.isEmpty is true for both null and zero-length text.
                if (!TextUtils.isEmpty(adSlot.jsonString)) {
                    jsonScript = adSlot.jsonString;
                } else {
                    jsonScript = adSlot.dataJson.toString();
                }
                try {
                    adSlot.setAdListEntity(AdListParser.parse(jsonScript));
                    int screenWidth = ScreenUtil.getScreenWidth(SdkCore.getContext());
                    int screenHeight = ScreenUtil.getScreenHeight(SdkCore.getContext());
                    //判断屏幕横竖屏
                    boolean isPortrait = screenHeight > screenWidth;
                    int minWidth = Math.min(screenHeight, screenWidth);
                    if (adSlot != null) {
                        // Type "300" gets a square whose side is three quarters of the shorter
                        // screen side; the cast truncates. Example: on a 1080x1920 screen the slot
                        // becomes 810x810.
                        if ("300".equalsIgnoreCase(adSlot.getAdEntity().getAd_type())) {
                            //插屏广告，正方形图片资源，采用最小的边长来计算
                            adSlot.width = adSlot.height = (int) (minWidth * 0.75);
                            //完成对资源的下载和初始化
                            handler.sendEmptyMessage(1);
                        } else if ("301".equalsIgnoreCase(adSlot.getAdEntity().getAd_type())) {
                            // Type "301" uses a 2:3 box whose shorter side is 0.75 times minWidth.
                            // Landscape at 1080 gives height 810 and width 1215; portrait gives
                            // width 810 and height 1215. Integer division drops halves, so 811*3/2
                            // gives 1216.
                            if (!isPortrait) {
                                //横屏
                                adSlot.height = (int) (minWidth * 0.75);
                                adSlot.width = adSlot.height * 3 / 2;
                            } else {
                                //竖屏
                                adSlot.width = (int) (minWidth * 0.75);
                                adSlot.height = adSlot.width * 3 / 2;
                            }
                            //完成对资源的下载和初始化
                            handler.sendEmptyMessage(1);
                        } else {
                            // Any other type gets 25600, and no message is sent, so no dialog is
                            // built.
                            if (listener != null) {
                                listener.onAdError(ErrorUtils.getErrorInfo(25600));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse or sizing exceptions become 25088.
                    if (listener != null) {
                        listener.onAdError(ErrorUtils.getErrorInfo(25088));
                    }
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void recyclerView() {
        LogUtil.d("recycler view");
        // adSlot is kept. A later render reports 25088 until initData builds a dialog again.
        dialog = null;
        listener = null;
    }

    @Override
    public ViewGroup getContainer() {
        // There is no container or layout, because render shows the ad through the dialog
        // fragment.
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void render() {
        if (dialog != null) {
            LogUtil.d("show");
            // Showing needs an Activity context for its fragment manager. Otherwise the error goes
            // to the dialog's own adListener, not to this listener, and nothing is reported if
            // that is unset.
            if (SdkCore.getContext() instanceof Activity) {
                dialog.showDialog(((Activity) SdkCore.getContext()).getFragmentManager(), AdDialogFragment.TAG);
            } else if (dialog.adListener != null) {
                dialog.adListener.onAdError(ErrorUtils.getErrorInfo(25601));
            }
        } else {
            LogUtil.d("adView null");
            if (listener != null) {
                listener.onAdError(ErrorUtils.getErrorInfo(25088));
            }
        }
    }

    @Override
    public void notifyAdReady() {
        LogUtil.d("onResourceReady");
        if (listener != null) {
            listener.onAdLoad(this);
        }
    }

    @Override
    public AdViewHost createCommonListener() {
        return this;
    }
}
