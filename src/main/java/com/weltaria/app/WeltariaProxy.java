/*
 * Static facade through which game code reaches the ad, payment, statistics, remote-config,
 * channel, review, privacy and age-rating helpers, mostly by forwarding to singleton instances or
 * static helper methods. It keeps no fields, so all shared state lives in those helpers: for
 * example, the video callbacks registered on AdsManagerTemplate and the time marks held by
 * EventTimeTracker. The statistics helpers each build a new map and pass it through onNewEvent,
 * which logs it and then hands it to StatisticHelper. The pmt* methods pass the Activity callbacks
 * of the same name to the payment manager one-to-one. The age-rating methods share one switch,
 * isShowUnderAgeIconStatic, which decides between the notice text and the level number.
 */
package com.weltaria.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.weltaria.ad.AdsContantReader;
import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.AdsManagerTemplateBase;
import com.weltaria.ad.IVideoButtonStatusCallback;
import com.weltaria.ad.IVideoPlayStatusCallback;
import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.app.ad.feed.FeedAdsView;
import com.weltaria.app.util.AppUtil;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.eligibleage.EligibleAgeHelper;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.NewGDPRManager;
import com.weltaria.common.net.NetUtil;
import com.weltaria.common.policy.PrivacyHelper;
import com.weltaria.common.utils.AppLuncherDayUtil;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DevicesUtils;
import com.weltaria.common.utils.EncryptUtil;
import com.weltaria.common.utils.EventTimeTracker;
import com.weltaria.common.utils.InstallUtils;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.common.utils.UserFeedbackUtils;
import com.weltaria.pay.PayManagerCom;
import com.weltaria.share.SystemShareHelper;
import com.wedobest.common.statistic.StatisticHelper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class WeltariaProxy {

    /**
     * 初始化广告SDK,放在StartActivity开启开屏广告
     * @param activity
     */
    public static void initAdsSDKInStartAct(Activity activity){
        // Initialises the ads manager and only then requests the splash; the ...Splash variant
        // below makes only the second call, for when the manager is already initialised.
        AdsManagerTemplate.getInstance().initAds(activity);
        AdsManagerTemplate.getInstance().willInitSplash(activity);
    }

    /**
     * 放在StartActivity开启开屏广告
     * @param activity
     */
    public static void initAdsSDKInStartActSplash(Activity activity){
        AdsManagerTemplate.getInstance().willInitSplash(activity);
    }

    /**
     * @param activity
     */
    public static void initPmt(Activity activity){
        // The payment manager has separate init hooks for the application, the launcher intent,
        // the start activity, after privacy consent and after the first game scene loads; each
        // wrapper here forwards to exactly one of them.
        PayManagerTemplate.getInstance().init(activity);
    }
    /**
     * @param activity
     */
    public static void initPmtAfterPrivacy(Activity activity){
        PayManagerTemplate.getInstance().initAfterPrivac(activity);
    }
    /**
     * @param activity
     */
    public static void initPmtFirstSceneLoadEnd(Activity activity){
        PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(activity);
    }
    /**
     * @param application
     */
    public static void initPmtInApplication(Application application){
        PayManagerTemplate.getInstance().initInApplication(application);
    }
    /**
     * @param intent
     */
    public static void initPmtLauncherOnCreate(Intent intent){
        PayManagerTemplate.getInstance().launcherOnCreate(intent);
    }

    /**
     * @param activity
     */
    public static void initFeed(Activity activity){
        FeedAdsView.initGameOverBigAds(activity,true,false);
    }
    /**
     * 初始化支付SDK
     * @param activity
     */
    public static void initPaySDKInStartAct(Activity activity){
        PayManagerTemplate.getInstance().initInStartAct(activity);
    }
    /**
     * 信息流广告是否可用
     */
    public static boolean checkFeed(){
        // Only the return codes 1 and 2 count as available; every other code, including 0 or a
        // negative value, makes this report false.
        int result = FeedAdsView.loadAds(2, 98);
        return result == 1 ||result == 2;
    }
    /**
     * @param activity
     */
    public static FeedAdsView createFeedView(Activity activity,int screenWidth){
        return new FeedAdsView(activity,screenWidth);
    }

    /**
     * 是否能展示插屏
     * @return
     */
    public static boolean isCanShowInterstitial(){
        // Both conditions must hold: interstitials must not be switched off, and the static ready
        // check must pass. The switched-off check runs first and short-circuits the ready query.
        return !AdsManagerTemplateBase.isNoInterstitial() && AdsManagerTemplate.interstitialIsReadyStatic();
    }

    /**
     *
     * 展示插屏
     * @param inter
     * @return
     */
    public static boolean showInterstitial(Activity activity, String inter){
        // A null or empty placement name becomes an empty string before the call, so the manager
        // never receives null.
        if (TextUtils.isEmpty(inter)){
            inter = "";
        }
        AdsManagerTemplate.getInstance().showInterstitialAtOnce(inter);
        // Returns true whether or not an ad was actually displayed, so callers cannot use the
        // result to learn that.
        return true;
    }
    /**
     * pmt生命周期
     */
    public static void pmtOnStart(){
        // This and the following pmt* methods each pass one Activity callback to the payment
        // manager singleton unchanged, so each must be called from the matching Activity override.
        PayManagerTemplate.getInstance().onStart();
    }

    public static void pmtOnResume(){
        PayManagerTemplate.getInstance().onResume();;
    }

    public static void pmtDispatchTouchEvent(MotionEvent ev){
        PayManagerTemplate.getInstance().dispatchTouchEvent(ev);
    }

    public static void pmtOnActivityResult(int requestCode, int resultCode, Intent data){
        PayManagerTemplate.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    public static void pmtOnStop() {
        PayManagerTemplate.getInstance().onStop();
    }

    public static void pmtOnPause(){
        PayManagerTemplate.getInstance().onPause();
    }

    public static void pmtExit(Activity activity){
        PayManagerTemplate.getInstance().exit(activity);
    }
    public static void pmtOnRequestPermissionsResult(int requestCode, String permissions[], int[] permissionResults){
        PayManagerTemplate.getInstance().onRequestPermissionsResult(requestCode,permissions,permissionResults);
    }
    public static void pmtSupportExit(){
        PayManagerTemplate.getInstance().supportExit();
    }
    public static void initBuglyInChildProcess(Context context){
        BaseActivityHelper.initBuglyStatic(context);
    }
    /**
     * app启动开始
     */
    public static void initAfterPrivacy(){
        // onAppStart runs before initAfterPrivacy. Any Exception from either is swallowed without
        // logging, so if onAppStart throws, initAfterPrivacy is silently skipped.
        try {
            UserApp.curApp().onAppStart();
            UserApp.curApp().initAfterPrivacy();
        } catch (Exception e) {
        }
    }
    /**
     * 是否海外版本
     * @return
     */
    public static boolean isForeign(){
        // True only when the AppLocation constant is exactly 1. A missing constant reads as 0, so
        // the build is then treated as domestic.
        boolean result = 1 == ContantReader.getAdsContantValueInt("AppLocation", 0);
        return result;
    }

    /**
     * 显示banner
     */
    public static void showBanner(int type, boolean isNeedBottom, int width){
        AdsManagerTemplate.getInstance().showBannerStatic(type, isNeedBottom,width);
    }

    /**
     * 隐藏banner
     */
    public static void hideBanner(){
        AdsManagerTemplate.getInstance().hideBannerStatic();
    }

    public static void setRemoveAds(){
        AdsManagerTemplateBase.setRemoveAdsStatic();
    }

    public static void setRestoreAds(){
        AdsManagerTemplateBase.setRestoreAds();
    }

    /**
     * 是否有网络
     * @param context
     * @return
     */
    public static boolean isConnectingNet(Context context){
        return NetUtil.isConnectingNet(context);
    }
    /**
     * 是否wifi
     * @param context
     * @return
     */
    public static boolean isWifi(Context context){
        // The connectivity check runs first and short-circuits, so the network type string is read
        // only while a connection exists.
        return isConnectingNet(context) && "wifi".endsWith(BaseActivityHelper.getNetworkTypeStatic());
    }

    /**
     * 展示视频
     * @param activity
     * @param watchType
     * @param watchListener
     */
    public static void showVideo(Activity activity, int watchType, final IVideoPlayStatusCallback watchListener){
        // Playback is requested before the reset timer and the status callback are set up. new
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the UI thread.
        AdsManagerTemplate.getInstance().showVideo(activity, watchType);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 3000 ms after the request, the manager's play status is forced to 0, whatever
                // the outcome of the video.
                AdsManagerTemplate.getInstance().setVideoPlayStatus(0);
            }
        },3000);
        // A new wrapper is registered on every call; it logs each status and forwards it unchanged
        // to this caller's listener.
        AdsManagerTemplate.getInstance().setVideoPlayStatusCallback(new IVideoPlayStatusCallback() {
            @Override
            public void onVideoPlayStatus(int status) {
                Log.d("DBT-WeltariaAd","showVideo AdsManagerTemplate.getInstance().setVideoPlayStatusCallback:"+status);
                watchListener.onVideoPlayStatus(status);
            }
        });
    }

    /**
     * 获取视频广告状态
     * @param listener
     */
    public static void getVideoButtonStatus(final IVideoButtonStatusCallback listener){
        // When video is not allowed, the listener gets 0 at once, on the calling thread. Otherwise
        // the answer arrives later through the registered wrapper.
        if (AdsManagerTemplate.getInstance().isAllowShowVideo()) {
            AdsManagerTemplate.getInstance().setVideoButtonStatusCallback(new IVideoButtonStatusCallback() {
                @Override
                public void onVideoButtonStatus(int status) {
                    Log.d("DBT-WeltariaAd","showVideo AdsManagerTemplate.getInstance().setVideoButtonStatusCallback:"+status);
                    int onStatus = status;
                    // A manager status of 0 is reported as 1, and any other value passes through
                    // (0→1, 2→2). So a 0 reaching the listener can only come from the not-allowed
                    // branch.
                    if (status == 0){
                        onStatus = 1;
                    }
                    listener.onVideoButtonStatus(onStatus);
                }
            });
        }else {
            listener.onVideoButtonStatus(0);
        }
    }

    /**
     * 创建事件参数
     * @return
     */
    private static HashMap<String, Object> newEventMap() {
        return new HashMap<>();
    }
    /**
     * StatisticHelper.onNewEvent
     * @param eventId id
     * @param params parameter
     */
    public static void onNewEvent(String eventId, HashMap<String, Object> params){
        // params must be non-null because its toString is used for the log line. An empty int
        // array is passed when there are no extras.
        AppUtil.logD("event", "eventId:"+eventId + " params:"+params.toString());
        StatisticHelper.onNewEvent(eventId, params, new int[0]);
    }
    /**
     * StatisticHelper.onNewEvent
     * @param eventId id
     * @param params parameter
     * @param unusual other
     */
    public static void onNewEvent(String eventId, HashMap<String, Object> params, int... unusual){
        // A call with no trailing ints binds to the two-argument overload above, because Java
        // prefers non-varargs methods. Both paths behave the same, since that overload passes new
        // int[0].
        AppUtil.logD("event", "eventId:"+eventId + " params:"+params.toString());
        StatisticHelper.onNewEvent(eventId, params, unusual);
    }
    /**
     * DBTStatistic ui_open
     * @param ui_name parameter
     */
    public static void onNewEventUiOpen(String ui_name){
        HashMap<String, Object> params = newEventMap();
        params.put("ui_name", ui_name);
        // This and the other ui_open, theme, view_click, ad and download helpers each build a
        // fresh map and pass through onNewEvent, so every event is logged once before it reaches
        // StatisticHelper.
        onNewEvent("ui_open", params);
    }
    /**
     * DBTStatistic ui_open
     * @param ui_name parameter
     * @param ui_name_last last name
     */
    public static void onNewEventUiOpen(String ui_name, String ui_name_last){
        HashMap<String, Object> params = newEventMap();
        params.put("ui_name", ui_name);
        params.put("ui_name_last", ui_name_last);
        onNewEvent("ui_open", params);
    }
    /**
     * DBTStatistic theme
     * @param name parameter
     * @param click click
     */
    public static void onNewEventTheme(String name, String click){
        HashMap<String, Object> params = newEventMap();
        params.put("name", name);
        params.put("click", click);
        onNewEvent("theme", params);
    }
    /**
     * DBTStatistic theme
     * @param name parameter
     * @param click click
     * @param group group name
     */
    public static void onNewEventTheme(String name, String click, String group){
        HashMap<String, Object> params = newEventMap();
        params.put("name", name);
        params.put("click", click);
        // group is left out when it is null or empty, so the event then carries only the name and
        // click keys.
        if (!TextUtils.isEmpty(group)) {
            params.put("group", group);
        }
        onNewEvent("theme", params);
    }
    /**
     * DBTStatistic view_click
     * @param ui_name parameter
     * @param click button or sth#
     */
    public static void onNewEventViewClick(String ui_name, String click){
        HashMap<String, Object> params = newEventMap();
        params.put("ui_name", ui_name);
        params.put("click", click);
        onNewEvent("view_click", params);
    }
    /**
     * DBTStatistic ad
     * @param name parameter
     * @param result result
     */
    public static void onNewEventAd(String name, String result){
        HashMap<String, Object> params = newEventMap();
        params.put("name", name);
        params.put("result", result);
        onNewEvent("ad", params);
    }
    /**
     * DBTStatistic download
     * @param result parameter
     * @param dUrl download
     */
    public static void onNewEventDownload(String result, String dUrl){
        HashMap<String, Object> params = newEventMap();
        // The result argument is stored under the key name and the URL under download, so the map
        // has no result key.
        params.put("name", result);
        params.put("download", dUrl);
        onNewEvent("download", params);
    }
    /**
     * 视频广告事件
     * @param eventId id
     * @param params parameter
     */
    public static void onNewEventVideoAd(String eventId, HashMap<String, Object> params){
        // Same as the two-argument onNewEvent, with no extra ints.
        onNewEvent(eventId, params);
    }
    /**
     * DBTStatistic game_act
     */
    public static void onNewEvent_game_act(){
        // The elapsed milliseconds since the start_act mark. When the tracker returns null, no
        // game_act event is sent at all.
        Long timeGap = WeltariaProxy.getNowTimeDiffFromEvent("start_act");
        if (timeGap != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("count", WeltariaProxy.getUserLauncherCount());
            params.put("_duration_ms", timeGap);
            // The single trailing 0 routes this call through the varargs overload, with a
            // one-element extras array.
            WeltariaProxy.onNewEvent("game_act", params, 0);
        }
    }

    /**
     * add DBTStatistic old
     * @param category
     * @param label
     */
    public static void onOldEvent(Context context, String category, String label){
        AppUtil.logD("onOldEvent", "eventId:"+category + " label:"+label);
        StatisticHelper.onEvent(context, category, label);
    }

    /**
     * add DBTStatistic Old
     * @param context
     * @param category
     * @param label
     * @param duration
     */
    public static void onOldEventDuration(Context context, String category, String label, int duration){
        AppUtil.logD("onOldEventDuration", "eventId:"+category + " label:"+label + " du:"+duration);
        // The literal 1 is always passed ahead of the duration; only the category, label and
        // duration vary per call.
        StatisticHelper.onEventDuration(context, category, label, 1, duration);
    }

    /**
     * add DBTStatistic TrackTime
     */
    public static void setTrackTime(String event){
        // Records wall-clock milliseconds under the key, so a device clock change between setting
        // and reading the mark shifts the measured gap.
        EventTimeTracker.getInstance().setTrackTime(event, System.currentTimeMillis());
    }

    /**
     * add DBTStatistic TrackTime
     */
    public static Long getNowTimeDiffFromEvent(String event){
       // Can return null, which onNewEvent_game_act checks for before building its event.
       return EventTimeTracker.getInstance().getNowTimeDiffFromEvent(event);
    }

    /**
     * 获取线上的参数的值
     * @param context
     * @param param
     */
    public static String getOnlineConfig(Context context, String param, String defaultVal){
        // A null or empty remote value falls back to defaultVal, so an online parameter set to an
        // empty string cannot override the default.
        String result = BaseActivityHelper.getOnlineConfigParams(param);
        AppUtil.logD("getOnlineConfigParams key:" + param + " result:" + result);
        if(TextUtils.isEmpty(result)){
            return defaultVal;
        }
        return result;
    }
    public static String getOnlineConfigFirebase(Context context, String param, String defaultVal){
        // Same fallback rule as getOnlineConfig, but reads from the helper's second config source.
        String result = BaseActivityHelper.getOnlineConfigParamsFireconfig(param);
        AppUtil.logD("getOnlineConfigParamsFireconfig key:" + param + " result:" + result);
        if(TextUtils.isEmpty(result)){
            return defaultVal;
        }
        return result;
    }
    /**
     * 对字符串做简单加密
     * @return
     */
    public static String encodingSO(String s) {
        return EncryptUtil.DBT_EasyEncrypt(s);
    }

    public static String getOsLanguage(Context context){
        String language = DevicesUtils.getOsLanguage(context);
        return language;
    }
    public static boolean isHidComment(Context contex){
        String config = AppUtil.readMetaDataFromApplication(contex, "APPVER_TYPE");
        // True only when the APPVER_TYPE meta-data contains HIDDEN_COMMENT0. Missing or empty
        // meta-data gives false.
        return !TextUtils.isEmpty(config) && config.contains("HIDDEN_COMMENT0");
    }
    public static boolean isShowShare(){
        // Defaults to true when the ShowShare constant is absent, so sharing stays visible unless
        // it is explicitly turned off.
        return AdsContantReader.getAdsContantValueBool("ShowShare", true);
    }

    /**
     * 分享产品
     * @param title
     * @param content
     */
    public static void shareApp(Context context, String title, String content){
        SystemShareHelper.getInstance().shareApp(context, "", title, content, new String[] {""});
    }
    /**
     * 分享
     * @param title
     */
    public static void shareAppForGP(Context context, String title){
        // Builds a store details URL from this app's package name and sends it as the share
        // content, with the caller's title.
        String content = "https://play.google.com/store/apps/details?id="+context.getPackageName();
        shareApp(context,title,content);
    }
    /**
     * 获取视频加密密钥
     */
    public static String getVideoCodingKey(){
        // The key comes from passing a fixed literal through encodingSO, so every call returns the
        // same value.
        return WeltariaProxy.encodingSO("VIDEO_CODING_KEY_PLACEHOLDER");
    }

    /**
     * 打开反馈界面
     */
    public static void jumpFeedback(Activity activity){
        BaseActivityHelper.showFeedback(activity);
    }

    /**
     * 跳转应用内评价
     * @param activity
     */
    public static void jumpGoogleReview(final Activity activity){
        // The review runs on the UI thread. The review class is found by name at run time, so this
        // class has no compile-time dependency on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> clazz = Class.forName("com.weltaria.third.manager.DBTInAppReview");
                    Method inAppReviewStatic = clazz.getMethod("reviewToGooglePlay");
                    // invoke(null) requires reviewToGooglePlay to be static and take no arguments.
                    // If the class or method is missing, or the call fails, the error is printed
                    // and logged and no review is shown.
                    inAppReviewStatic.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    UserApp.LogD("游戏调用inAppReviewStatic应用内评价报错："+e.getMessage());
                }
            }
        });
    }
    /**
     * 跳转应用外评价
     * @param activity
     */
    public static void jumpLocalReview(Activity activity){
        // Opens the market page for this package, using the channel string that getChannel also
        // logs.
        UserFeedbackUtils.gotoMaket(activity, activity.getPackageName(), getChannel(), false);
    }

    public static void jumpReview(Activity activity){
        // Foreign builds (AppLocation 1) take the reflective in-app review; all others take the
        // market page.
        if(isForeign()){
            jumpGoogleReview(activity);
        }else {
            jumpLocalReview(activity);
        }
    }
    /**
     * 跳转隐私协议
     */
    public static void jumpPrivacy(Activity a){
        PrivacyHelper.gotoPrivacyPolicyStatic(a);
    }
    /**
     * 跳转服务条款
     */
    public static void jumpTermsService(Activity a){
        PrivacyHelper.gotoTermsServiceStatic(a);
    }
    /**
     * 判断是否显示Gdpr
     * @return
     */
    public static boolean isNeedShowGDPR(){
        // Asks the GDPR manager from DBTClient whether the location is in the EEA or could not be
        // determined; both cases count as needing the dialog.
        return DBTClient.getManager(NewGDPRManager.class).locationInEeaOrUnknown();
    }

    /**
     * 显示Gdpr弹窗
     */
    public static void showGDPR(Activity a){
        DBTClient.getManager(NewGDPRManager.class).showGDPRInApp(a,1,"",null);
    }
    /**
     * 是否显示隐私弹窗
     * @return
     */
    public static boolean isShowPrivacy(Activity a){
        return PrivacyHelper.isShowPrivacy(a);
    }

    /**
     * 是否老用户
     */
    public static boolean isOldUser(){
        // An install that isInstallVersion reports as first counts as new; any other result marks
        // an old user. The check is repeated and logged on every call.
        boolean isFirst = InstallUtils.getInstance().isInstallVersion(UserApp.curApp());
        AppUtil.logD("isOldUser:"+!isFirst);
        return !isFirst;
    }
    /**
     * 新老用户重置渠道号
     */
    public static void resetOldUserChannelId(){
        // Old users get channel id -1. getChannelId also returns -1 for them without reading
        // ChannelUtil, so an old user's id is -1 either way.
        if (isOldUser()) {
            setChannelId(-1);
        }
    }
    /**
     * 获取新的渠道号
     */
    public static int getChannelId(){
        if (isOldUser()) {
            return -1;
        }
        int result = ChannelUtil.instance().getAppChannelId();
        AppUtil.logD("getChannelId:"+result);
        return result;
    }
    /**
     * 获取渠道
     */
    public static String getChannel(){
        String result = ChannelUtil.instance().getAppChannel();
        AppUtil.logD("getChannel:"+result);
        return result;
    }
    /**
     * 设置新的渠道号
     */
    public static void setChannelId(int channelId){
        AppUtil.logD("setChannelId:"+channelId);
        ChannelUtil.instance().setAppChannelIdStatic(channelId);
    }

    /**
     * 获取启动天数
     */
    public static int getLauncherDays(){
        return AppLuncherDayUtil.getInstance().getLauncherDays(UserApp.curApp());
    }

    /**
     * 显示支付sdk退出框
     *
     */
    public static void exitOtherSDK(Activity activity){
        AppUtil.logD("显示联运退出框");
        // Does the same as pmtExit, plus a log line.
        PayManagerTemplate.getInstance().exit(activity);
    }
    /**
     * 判断是否显示联运退出框
     */
    public static boolean needShowPayExit(){
        // Defaults to false, so the payment exit dialog shows only when ShowPayExit is explicitly
        // enabled.
        boolean showPayExit = AdsContantReader.getAdsContantValueBool("ShowPayExit", false);
        AppUtil.logD("判断是否显示联运退出框AdsContant-ShowPayExit:"+showPayExit);
        return showPayExit;
    }
    /**
     * 判断是否可以显示超休闲游戏中心
     */
    public static boolean canShowOppoGameCenterStatic(){
        // The local constant defaults to false, so the result stays false unless it is set,
        // whatever the online value. The online value is converted with true as the default
        // argument.
        boolean showGameCenter = AdsContantReader.getAdsContantValueBool("canShowOppoGameCenter", false);
        // Both flags are computed and logged before they are combined, so the online parameter is
        // read even when the local flag is already false.
        boolean onlineEnable = TypeUtil.ObjectToBooleanDef(BaseActivityHelper.getOnlineConfigParams("canShowOppoGameCenter"), true);
        boolean result = showGameCenter && onlineEnable;
        AppUtil.logD("判断是否Oppo超休闲游戏中心{local:" + showGameCenter +", online:" + onlineEnable + "}, return:" + result);
        return result;
    }
    /**
     * 打开超休闲游戏中心
     */
    public static void openOppoGameCenterStatic(){
        AppUtil.logD("打开Oppo超休闲游戏中心");
        // The main activity is cast to Activity. When it is null or finishing, only a log line is
        // written and nothing opens.
        final Activity activity = (Activity) UserApp.curApp().getMainAct();
        if(activity != null && !activity.isFinishing()){
            // Interstitials are turned off on the calling thread before the jump is posted to the
            // UI thread, and nothing here turns them back on.
            CommonUtil.setAllowShowInter(false);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayManagerTemplate.getInstance().jumpLeisureSubject();
                }
            });
        }else {
            AppUtil.logD("Activity为空");
        }
    }

    /**
     * 获取当前用户启动次数
     * @return
     */
    public static int getUserLauncherCount(){
        return AppLuncherDayUtil.getInstance().getUserLauncherCount();
    }

    /**
     * 获取适龄提示
     */
    public static String getShilingtishi(int arg){
        String defalutDhilingtishi = "";
        // The age text is filled in only when the icon is hidden. When the icon is shown, the
        // notice carries no age text, and getUnderAgeLimitLevelStatic supplies the level instead.
        if (!WeltariaProxy.isShowUnderAgeIconStatic()) {
            // The string is looked up by name at run time. If it is missing, the id is 0 and
            // getString throws Resources.NotFoundException.
            int limitID = UserApp.curApp().getResources().getIdentifier("shilingtishi", "string", UserApp.curApp().getPackageName());
            defalutDhilingtishi= UserApp.curApp().getResources().getString(limitID);
            int underAgeLimitLevel = EligibleAgeHelper.getUnderAgeLimitLevelStatic();
            AppUtil.logD("获取适龄提示, defalutDhilingtishi" + defalutDhilingtishi + ",underAgeLimitLevel:" + underAgeLimitLevel);
            // With level 12, every _age_ in the text becomes 12. A level of 0, an empty text, or a
            // text without _age_ clears the age part entirely.
            if (underAgeLimitLevel != 0 && !TextUtils.isEmpty(defalutDhilingtishi) && defalutDhilingtishi.contains("_age_")) {
                defalutDhilingtishi = defalutDhilingtishi.replace("_age_", String.valueOf(underAgeLimitLevel));
            }else{
                defalutDhilingtishi = "";
            }
        }
        // With arg 1, newlines are removed from the age part only. The fixed prefix returned below
        // is always present, even when the age part is empty.
        if(arg == 1 && !TextUtils.isEmpty(defalutDhilingtishi)) {
            defalutDhilingtishi = defalutDhilingtishi.replaceAll("\n", "");
        }
        AppUtil.logD("获取适龄提示："+defalutDhilingtishi);
        return "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。" + defalutDhilingtishi;
    }

    /**
     * 获取适龄级别
     */
    public static int getUnderAgeLimitLevelStatic(){
        int level = 0;
        // The level is 0 unless the icon is shown, which makes this the complement of the age text
        // in getShilingtishi.
        if (isShowUnderAgeIconStatic()){
            level = EligibleAgeHelper.getUnderAgeLimitLevelStatic();
        }
        AppUtil.logD("getUnderAgeLimitLevelStatic---level:"+level);
        return level;
    }
    /**
     * 显示适龄提示弹窗
     */
    public static void showEligibleAgeAlertStatic(){
        AppUtil.logD("showEligibleAgeAlertStatic");
        // Uses the main activity as the dialog's host, cast to Activity without the null or
        // finishing check that openOppoGameCenterStatic makes.
        EligibleAgeHelper.showEligibleAgeAlert((Activity) UserApp.curApp().getMainAct());
    }
    /**
     * 判断是否显示Icon
     */
    public static boolean isShowUnderAgeIconStatic(){
        boolean result = false;
        //仅国内版本且手机语言为中文时读取配置
        if (!isForeign() && "cn".equalsIgnoreCase(DevicesUtils.getCurrentLanguage(UserApp.curApp()))) {
            result = AdsContantReader.getAdsContantValueBool("ShowUnderAgeIcon", true);
        }
        AppUtil.logD("isShowUnderAgeIconStatic:"+result);
        return result;
    }

    //-------------------------------  订阅  ---------------------------------------//

    /**
     * 获取订阅信息
     * @param productID
     * @param callback
     */
    public static void getSubscriptionStatus(String productID,ISubscriptionCallback callback){
        // Passes an empty string as the second argument and forwards all four result fields to the
        // caller's callback unchanged.
        PayManagerTemplate.getInstance().getSubscriptionResultStatic(productID, "", new PayManagerCom.SubscriptionResultCallback() {
            @Override
            public void getSubscriptionResultCallBack(String productID, String orderId, int status, String desc) {
                callback.subscriptionResultCallBack(productID,orderId,status,desc);
            }
        });
    }
    public static void getSubscriptionStatusDelay(Handler handler, final String productID,final ISubscriptionCallback callback){
        // Runs the same query as getSubscriptionStatus, but 2000 ms later on the looper of the
        // handler the caller supplies.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().getSubscriptionResultStatic(productID, "", new PayManagerCom.SubscriptionResultCallback() {
                    @Override
                    public void getSubscriptionResultCallBack(String productID, String orderId, int status, String desc) {
                        callback.subscriptionResultCallBack(productID,orderId,status,desc);

                    }
                });
            }
        }, 2000);
    }

    /**
     * 新建订单
     */
    public static void createNewOrder(String productId, final IPayCallback callback){
        // The order is always created with the fixed description "vip订阅".
        PayManagerTemplate.getInstance().newOrderInfoByGameStatic(productId,"vip订阅", new PayManagerCom.NewOrderInfoCallback() {
            // The three outcomes map to the caller's callback: the order start goes to
            // createOrderSuccess, a failure (with its description) to payOrderFailed, and a
            // platform success to payOrderSuccess.
            @Override
            public void startNewOrderCallback(String status) {
                callback.createOrderSuccess(status);
            }

            @Override
            public void payFailedCallback(String status, String desc) {
                callback.payOrderFailed(status, desc);
            }

            @Override
            public void platSucceedCallback(String status) {
                callback.payOrderSuccess(status);
            }
        });
    }
}
