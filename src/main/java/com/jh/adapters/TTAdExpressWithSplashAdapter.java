/*
 * Loads one native express ad from the ad SDK and shows it as a splash screen, with a countdown
 * skip badge and an app-branding footer. startRequestAd splits the configured ids and queues
 * loadAd on the UI thread. loadAd requests a single screen-sized ad through mExpressAdListener,
 * which takes the first ad, attaches interaction callbacks and renders it. On render success,
 * initSplashView reports success and builds the overlay inside rootView. The skipTimerTask field
 * links the countdown to onFinishClearCache, and closeAd empties and hides rootView before
 * reporting the close.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velrivex.caipu.R;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TTAdExpressWithSplashAdapter extends DAUSplashAdapter {
    /**
     * Seeds the initial TAG value only; log() overwrites that tag with adPlatConfig.platId before
     * every message.
     */
    public static final int ADPLAT_ID = 781;

    // 广告请求Tag
    private static String TAG = ADPLAT_ID + "------TTAd Express with Splash ";
    // 跳过计时 默认 5秒
    private int timeNumber = 5;
    // 跳过定时器
    private TimerTask skipTimerTask;

    /**
     * 构造函数
     * @param viewGroup
     * @param context
     * @param adPlatConfig
     * @param adPlatConfigDistributor
     * @param splashCoreListener
     */
    public TTAdExpressWithSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig adPlatConfig, DAUAdPlatDistribConfig adPlatConfigDistributor, DAUSplashCoreListener splashCoreListener) {
        // Passes everything to the splash base adapter, whose ctx, rootView, adPlatConfig and
        // isTimeOut members this class reads.
        super(viewGroup, context, adPlatConfig, adPlatConfigDistributor, splashCoreListener);
    }

    /**
     * Returns true only when a load was queued, not when an ad arrived. The check needs at least
     * two non-empty comma-separated ids and an unfinished Activity as ctx; parts after the second
     * are ignored.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // String.split drops trailing empty parts, so "a," yields one part and returns false,
        // while ",b" yields an empty appid and fails the isEmpty check below.
        String[] pars = adPlatConfig.adIdVals.split(",");
        if (pars.length < 2) {
            return false;
        }
        final String appid = pars[0];
        final String pid = pars[1];

        log("appid : " + appid);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // The cast requires ctx to be an Activity; the finishing check avoids posting work to a
        // closing screen.
        if (null != ctx && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAd(appid, pid);
                }
            });
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void requestTimeOut() {
        // Any SDK callback arriving after this point is filtered by the isTimeOut checks in the
        // listeners.
        log(" requestTimeOut");
        finish();
    }

    /**
     * 请求广告
     * @param appId
     * @param pid
     */
    private void loadAd(String appId, String pid) {
        // Re-checked because this runs later on the UI thread, and the Activity may have started
        // finishing since startRequestAd.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        // A new TTAdNative is created for each request from the shared manager holder, using the
        // configured app id.
        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance().createAdNative(ctx, appId);
        int doublePop = adPlatConfig.doublePop;
        // 下载方式
        log(" 二次弹窗：" + doublePop);
        mTTAdNative.loadNativeExpressAd(getAdSlot(pid, doublePop), mExpressAdListener);
    }

    /**
     * Requests one ad whose accepted image size equals the screen in pixels, for example 1080x2340
     * on such a screen; doublePop from config is passed as the download type.
     */
    private AdSlot getAdSlot(String pid, int doublePop) {
        int width = BaseActivityHelper.getScreenWidth(ctx);
        int height = BaseActivityHelper.getScreenHeight(ctx);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setDownloadType(doublePop)
                .setAdCount(1)
                .build();
        return adSlot;
    }

    /**
     * Callbacks arrive after loadAd returns, so each re-checks isTimeOut and the Activity before
     * reporting anything to the base adapter.
     */
    TTAdNative.NativeExpressAdListener mExpressAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int paramInt, String paramString) {
            // A request that already timed out is not also reported as failed.
            if (isTimeOut) {
                return;
            }
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // The empty-result check comes before the isTimeOut check, so an empty list is
            // reported as failed even after a timeout.
            if (ads == null || ads.size() < 1) {
                notifyRequestAdFail("请求失败");
                return;
            }
            if (isTimeOut) {
                return;
            }
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" onNativeExpressAdLoad ");
            // Only the first ad is used, matching setAdCount(1).
            TTNativeExpressAd ttNativeExpressAd = ads.get(0);
            // Attached before render(), because the render outcome is delivered through this same
            // listener.
            ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    log(" onAdDismiss ");
                    // A dismissal from the SDK reports the close without clearing rootView, unlike
                    // closeAd.
                    notifyCloseAd();
                }

                @Override
                public void onAdClicked(View view, int type) {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdShow(View view, int type) {
                    log(" onAdShow ");
                    notifyShowAd();
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    log(" onRenderFail ");
                    // A render failure is reported as a request failure and is not filtered by
                    // isTimeOut.
                    notifyRequestAdFail(" renderError");
                }

                @Override
                public void onRenderSuccess(final View view, float width, float height) {
                    if (isTimeOut) {
                        return;
                    }
                    if (view == null) {
                        notifyRequestAdFail("view null");
                        return;
                    }
                    // Success is reported only inside initSplashView, once a rendered view exists.
                    initSplashView(view);
                }
            });
            // The outcome arrives through onRenderSuccess or onRenderFail above.
            ttNativeExpressAd.render();
        }

    };

    /**
     * 初始化广告界面
     * @param view
     */
    private void initSplashView(final View view) {
        // Returns without reporting any result when the Activity is gone.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        if (rootView == null || view == null) {
            notifyRequestAdFail("rootView null");
            return;
        }
        log(" onRenderSuccess 渲染成功");
        // Reported before any overlay view is added, so the base adapter learns of the ad even if
        // a later ctx check stops the build early.
        notifyRequestAdSuccess();

        //白色背景容器，方便广告居中显示
        RelativeLayout splashContentView = new RelativeLayout(ctx);
        // Full-screen white backdrop, added first so the ad view added next draws above it.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        splashContentView.setBackgroundColor(Color.parseColor("#ffffff"));
        if (null != rootView) {
            rootView.addView(splashContentView, params1);
        }

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (null != rootView) {
            // The rendered ad is centered at its own size over the backdrop.
            rootView.addView(view, params2);
        }

        if (null == ctx) {
            return;
        }
        RelativeLayout tv_skip_rl = null;

        //跳过
        TextView tv_countDown = new TextView(ctx);
        // The skip badge takes the ic_ad_skip drawable's intrinsic pixel size, and both of its
        // labels are offset by fractions of that width.
        Drawable drawable = ctx.getResources().getDrawable(R.drawable.ic_ad_skip);
        tv_skip_rl = new RelativeLayout(ctx);
        tv_skip_rl.setBackgroundDrawable(drawable);
        tv_skip_rl.setPadding(0, 0, 0, 0);

        //跳过按钮处理
        int width = drawable.getIntrinsicWidth(); //得到原图宽度
        int height = drawable.getIntrinsicHeight(); //得到原图高度
        RelativeLayout.LayoutParams skipLayoutParams = new RelativeLayout.LayoutParams(width, height);
        skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Margins are raw pixels, 40 from the top and right, not dp.
        skipLayoutParams.setMargins(0, 40, 40, 0);
        if (null != rootView) {
            rootView.addView(tv_skip_rl, skipLayoutParams);
        }


        //跳过数字处理
        RelativeLayout.LayoutParams djsTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        djsTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        djsTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The countdown number sits 15% of the badge width from its left edge; a 200 px drawable
        // gives (int)(200 * 0.15) = 30 px.
        djsTextLayoutParams.setMargins((int) (width * 0.15F), 0, 0, 0);

        // Shows the starting count, 5 from the field initializer, before the first tick.
        tv_countDown.setText(Integer.toString(timeNumber));
        tv_countDown.setTextSize(14);
        tv_countDown.setTextColor(Color.WHITE);

        tv_skip_rl.addView(tv_countDown, djsTextLayoutParams);

        //跳过文案处理
        RelativeLayout.LayoutParams txtSkipLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtSkipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        txtSkipLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The skip label sits 14% of the badge width from the right edge, so 28 px for a 200 px
        // badge.
        txtSkipLayoutParams.setMargins(0, 0, (int) (width * 0.14F), 0);

        //定时器刷新倒计时数字
        final Timer timer = new Timer();
        // First tick after 1000 ms, then every 1000 ms on the Timer thread. Starting from 5, the
        // label reads 4, 3, 2, 1, 0, and the fifth tick, about 5 s in, cancels the timer and calls
        // closeAd. The task is kept in skipTimerTask so onFinishClearCache can cancel it.
        timer.schedule(skipTimerTask = new TimerTask() {
            @Override
            public void run() {
                // A tick while the Activity is finishing stops the timer without decrementing the
                // count.
                if (null == ctx || ((Activity) ctx).isFinishing()) {
                    timer.cancel();
                    return;
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The decrement and text update are posted to the UI thread because
                        // Android views may only be changed there.
                        timeNumber--;
                        if (null != tv_countDown) {
                            tv_countDown.setText(String.valueOf(timeNumber));
                        }

                        // Using <= instead of == still closes the ad if the count is already at or
                        // below zero.
                        if (timeNumber <= 0) {
                            timer.cancel();
                            closeAd();
                        }
                    }
                });

            }
        }, 1000, 1000);


        if (null == ctx) {
            return;
        }
        RelativeLayout finalTv_skip_rl = tv_skip_rl;
        TextView tv_skip = new TextView(ctx);
        tv_skip.getPaint().setFakeBoldText(true);
        tv_skip.setText("跳过");
        tv_skip.setTextSize(14);
        tv_skip.setTextColor(Color.WHITE);
        finalTv_skip_rl.addView(tv_skip, txtSkipLayoutParams);
        // Only the label text is clickable, not the whole badge; a tap closes the ad at once,
        // whatever the countdown shows.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log(" tv_skip onClick");
                closeAd();
            }
        });


        //白色底
        if (null == ctx) {
            return;
        }
        RelativeLayout bottomLinearLayout = new RelativeLayout(ctx);
        bottomLinearLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams whiteParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        whiteParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The footer is pinned to the bottom with 60 dp top and bottom margins, converted to
        // pixels using the app context.
        whiteParams.setMargins(0, CommonUtil.dip2px(UserApp.curApp(), 60), 0, CommonUtil.dip2px(UserApp.curApp(), 60));
        if (null != rootView) {
            rootView.addView(bottomLinearLayout, whiteParams);
        }

        if (null == ctx) {
            return;
        }
        RelativeLayout newRelativeLayout = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // A centered, wrap-size inner layout groups the icon, name and description inside the
        // footer.
        bottomLinearLayout.addView(newRelativeLayout, newParams);


        if (null == ctx) {
            return;
        }
        // Null on any lookup failure; then the icon is not added and the title is not positioned
        // relative to it.
        Drawable appIconDrawable = getAppIcon(ctx);
        ImageView appIcon = new ImageView(ctx);
        // Fixed ids let the title and description rules refer to these views.
        appIcon.setId(666);
        if (appIconDrawable != null) {
            appIcon.setImageDrawable(appIconDrawable);
            // The icon is 52 dp square.
            RelativeLayout.LayoutParams appIconLayoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 52), CommonUtil.dip2px(ctx, 52));
            newRelativeLayout.addView(appIcon, appIconLayoutParams);
        }

        if (null == ctx) {
            return;
        }
        //应用名称
        TextView tv_appTitle = new TextView(ctx);
        tv_appTitle.setText(getAppName(ctx));
        tv_appTitle.setTextSize(24);
        tv_appTitle.setTextColor(Color.BLACK);
        tv_appTitle.setId(888);
        RelativeLayout.LayoutParams tvTileLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (appIconDrawable != null) {
            // With an icon, the title sits to its right with a 30 px gap; otherwise it starts at
            // the inner layout's left edge.
            tvTileLayoutParams.addRule(RelativeLayout.RIGHT_OF, appIcon.getId());
            tvTileLayoutParams.setMargins(30, 0, 0, 0);
        } else {
            tvTileLayoutParams.setMargins(0, 0, 0, 0);
        }
        newRelativeLayout.addView(tv_appTitle, tvTileLayoutParams);

        //应用描述
        TextView tv_appDesc = new TextView(ctx);
        tv_appDesc.setTextSize(16); //单位sp
        tv_appDesc.setText(getAppDesc());
        RelativeLayout.LayoutParams tvDescLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The description is left-aligned with the title and placed under it, using the title's
        // id.
        tvDescLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, tv_appTitle.getId());
        tvDescLayoutParams.addRule(RelativeLayout.BELOW, tv_appTitle.getId());
        newRelativeLayout.addView(tv_appDesc, tvDescLayoutParams);

    }

    /**
     * 获取应用描述
     * @return
     */
    private String getAppDesc() {
        // Fixed text, chosen only by whether the current app reports itself as a game.
        String desc = "完美应用，您的生活助手";
        if (UserApp.curApp().isGameApp()) {
            desc = "游戏创造快乐";
        }
        return desc;
    }

    /**
     * 获取应用名称
     * @return
     */
    private String getAppName(Context context) {
        // Returns the label PackageManager gives for the package named by UserApp.getAppPkgName,
        // cast to String.
        String appName;
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    UserApp.getAppPkgName(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        appName = (String) packageManager.getApplicationLabel(applicationInfo);
        return appName;
    }

    /**
     * 获取应用logo drawable
     * @return
     */
    public static Drawable getAppIcon(Context context) {
        // Static, so it needs only a Context; any exception, including a missing package, is
        // printed and yields null, which initSplashView treats as no icon.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    UserApp.getAppPkgName(context), 0);
            return applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No pause handling; the Timer keeps counting while the Activity is paused.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * 关闭清除缓存回调
     */
    @Override
    public void onFinishClearCache() {
        // Cancelling the stored task stops further countdown ticks, so the timer no longer
        // triggers closeAd.
        log("onFinishClearCache");
        if (skipTimerTask != null) {
            skipTimerTask.cancel();
        }
    }

    /**
     * 日志输出
     * @param msg
     */
    private void log(String msg) {
        // Rebuilt on every call, so messages carry the configured platId rather than ADPLAT_ID.
        TAG = adPlatConfig.platId + "------TTAd Express with Splash ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * 关闭广告
     */
    private void closeAd() {
        // When the Activity is finishing, both the view clearing and the close notification are
        // skipped.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        if (null != rootView) {
            // Removing all children drops the ad, backdrop, badge and footer together before the
            // container is hidden.
            rootView.removeAllViews();
            rootView.setVisibility(View.GONE);
        }

        log(" 关闭广告");
        // Reached from the skip label and from the countdown reaching zero, after the views are
        // gone.
        notifyCloseAd();
    }

}
