/*
 * Implements the analytics manager on top of the Umeng SDK. initSDK(Context, ExecutorService)
 * checks privacy consent, resolves the channel and the optional push secret, and configures and
 * starts UMConfigure; only then does it set the shared static isInitialized flag. The reporting
 * methods (events, durations, pages, session, lifecycle, levels, purchases, errors, process kill)
 * check that flag first and return without effect while it is false; otherwise they forward to
 * MobclickAgent or UMGameAgent. Repeated-count events are replayed on the app thread pool.
 * initSDKInGameAct only works after a successful init.
 */
package com.weltaria.third.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.managers.UmengAnalyticManager;
import com.weltaria.common.policy.PrivacyHelper;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.common.utils.UnionIdUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.wedobest.common.statistic.UmengHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;

@Keep
public class UmengAnalyticManagerImp implements UmengAnalyticManager {
    /**
     * Static, so it is shared by every instance. It becomes true only at the very end of
     * initSDK(Context, ExecutorService). Calls made before that are dropped, not queued.
     */
    private static boolean isInitialized = false;

    /**
     * Reads an application meta-data value as a string. Any Throwable, for example when the
     * manifest has no meta-data bundle or the package lookup fails, is logged and turns into null.
     */
    private static String getMetaDataByKey(String key){
        try {
            ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager()
                    .getApplicationInfo(UserAppHelper.curApp().getPackageName(),
                            PackageManager.GET_META_DATA);
            Object tempStr = appInfo.metaData.get(key);
            return TypeUtil.ObjectToString(tempStr);
        }catch(Throwable e){
            DBTLogger.LogD("DBT-UmengAnalyticManager", "Not found metadata key ==" + key);
        }
        return null;
    }

    private static void logD(String msg){
        DBTLogger.LogD("DBT-UmengAnalyticManager", msg);
    }

    /**
     * 将参数中的布尔值转换为字符串
     * @param param 统计参数
     * @return 参数
     */
    @Override
    public HashMap<String, Object> checkAndFilterBoolValue(HashMap<String, Object> param){
        // Rewrites values in place. put only replaces values of keys that already exist, so the
        // map is not structurally changed during iteration. Example: {"win": true, "n": 3} becomes
        // {"win": "true", "n": 3}, and the same map object is returned.
        Iterator iter2 = param.keySet().iterator();
        String mKey = "";
        while(iter2.hasNext()){
            mKey = (String)iter2.next();
            Object mValue = param.get(mKey);
            if(mValue instanceof Boolean){//手动过滤参数
                boolean mValue2 = (boolean)mValue;
                param.put(mKey, mValue2 ? "true" : "false");
            }
        }
        return param;
    }
    /**
     * Set to true by initSDKInGameAct and read by onResume and onPause.
     */
    public static boolean USE_GAME_STATIC = false;
    /**
     * Looks up the push manager by reflection so that this class works whether or not that class
     * is packaged. Any failure (class absent, no no-arg constructor, no initCompactAnalysis
     * method) is logged and returns false. That false in turn keeps initSDK from reading the
     * message secret.
     */
    public boolean checkAndSetUpUmengPushPlugin(){
        try{
            //如果有Push模块，反射调用初始化压缩分析
            Class mClass = Class.forName("com.weltaria.third.manager.UmengPushManagerImp");
            Object instance = mClass.newInstance();
            mClass.getDeclaredMethod("initCompactAnalysis").invoke(instance);
            return true;
        }catch(Exception e){
            UserApp.LogD("DBT-UmengAnalyticManager", "Umeng Push SDK not Found!");
        }
        return false;
    }


    @Override
    public void setDebugMode(boolean mode){
    }
    @Override
    public void onEvent(Context context, String id){
        if(!checkInitialized()){
            return;
        }
        logD("onEvent=" + id);
        MobclickAgent.onEvent(context, id);
    }

    @Override
    public void onEvent(Context context, String id, HashMap<String, Object> param) {
        if(!checkInitialized()){
            return;
        }
        if(param != null){
            // Booleans are converted to "true"/"false" strings in the caller's own map before it
            // is handed to onEventObject.
            checkAndFilterBoolValue(param);
        }
        MobclickAgent.onEventObject(context, id, param);
        // The null check only affects the log text; the map is printed after the boolean rewrite.
        boolean mAct = param != null;
        logD("onEvent=" + id + (mAct ? ",param" + param.toString() : ""));
    }

    @Override
    public void onEvent(Context context, String eventId, String label){
        if(!checkInitialized()){
            return;
        }
        logD("onEvent=" + eventId + "," + label);
        MobclickAgent.onEvent(context, eventId, label);
    }
    @Override
    public void onEvent(Context context, String eventId, String label, final int count){
        if(!checkInitialized()){
            return;
        }
        final String event_id = eventId;
        final String label2 = label;
        final Context mContext = context;
        // The event is sent count times on the thread pool, so a count of 3 makes three onEvent
        // calls and a count of 0 or less makes none. The log below runs on the calling thread and
        // can appear before the sends happen.
        UserApp.curApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i < count; i++){
                    MobclickAgent.onEvent(mContext, event_id, label2);
                }
            }
        });
        logD("onEventDuration=" + event_id + "," + label2 + ", count:" + count);
    }

    @Override
    public void onEvent(Context context, String eventId, int count){
        if(!checkInitialized()){
            return;
        }
        final String event_id = eventId;
        final Context mContext = context;
        // Same replay as the labelled overload, without a label: count calls of onEvent(context,
        // id) off the calling thread.
        UserApp.curApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i < count; i++){
                    MobclickAgent.onEvent(mContext, event_id);
                }
            }
        });
        logD("onEventDuration=" + event_id + ", count:" + count);
    }


    @Override
    public void onEventDuration(Context context, String eventId, int du){
        if(!checkInitialized()){
            return;
        }
        // The event id is wrapped as the only attribute so that the duration can be sent as the
        // numeric value of onEventValue.
        Map<String, String> param = new HashMap<String,String>();
        param.put("event_id", eventId);
        MobclickAgent.onEventValue(context, eventId, param, du);
        logD("onEventDuration=" + eventId + ", time:" + du);
    }

    @Override
    public void onEventDuration(Context context, String eventId, String label, int du){
        if(!checkInitialized()){
            return;
        }
        Map<String, String> param = new HashMap<String,String>();
        param.put("event_id", eventId);
        // A second attribute carries the label next to the id; du is still the numeric value.
        param.put("label", label);
        MobclickAgent.onEventValue(context, eventId, param, du);
        logD("onEventDuration=" + eventId + "," + label + ", time:" + du);
    }
    @Override
    public void onEventValue(Context context, String eventId, HashMap<String, String> map, int value){
        if(!checkInitialized()){
            return;
        }
        MobclickAgent.onEventValue(context, eventId, map, value);
    }

    @Override
    public void setSessionContinueMillis(long interval){
        if(!checkInitialized()){
            return;
        }
        MobclickAgent.setSessionContinueMillis(interval);
    }

    @Override
    public void onPageStart(String page){
        if(!checkInitialized()){
            return;
        }
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void onPageEnd(String page){
        if(!checkInitialized()){
            return;
        }
        MobclickAgent.onPageEnd(page);
    }

    @Override
    public void onResume(Activity activity){
        if(!checkInitialized()){
            return;
        }
        if(USE_GAME_STATIC){
            MobclickAgent.onResume(activity);
        }else{
            MobclickAgent.onResume(activity);
        }
        logD((activity != null ? activity.getClass().getSimpleName() : "")+"onResume");
    }

    @Override
    public void onPause(Activity activity){
        if(!checkInitialized()){
            return;
        }
        if(USE_GAME_STATIC){
            MobclickAgent.onPause(activity);
        }else{
            MobclickAgent.onPause(activity);
        }
        logD((activity != null ? activity.getClass().getSimpleName() : "")+"onPause");
    }

    private boolean checkInitialized(){
        return isInitialized;
    }
    @Override
    public void onLevelStart(String level){
        if(!checkInitialized()){
            return;
        }
        UMGameAgent.startLevel(level);
    }
    @Override
    public void onLevelFinish(String level){
        if(!checkInitialized()){
            return;
        }
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void onLevelFail(String level){
        if(!checkInitialized()){
            return;
        }
        UMGameAgent.failLevel(level);
    }
    @Override
    public void onBuyItem(String itemName, int number, double price){
        if(!checkInitialized()){
            return;
        }
        UMGameAgent.buy(itemName, number, price);
    }
    /**
     * Explicit-key initialisation. It returns early if either the key or the channel is empty, and
     * it always enables encryption. Unlike the thread-pool overload, it leaves isInitialized
     * unchanged and performs no privacy check.
     */
    @Override
    public void initSDK(Context context, String umId, String umChannel){
        if(TextUtils.isEmpty(umId) || TextUtils.isEmpty(umChannel)){
            UserApp.LogD("DBT-UmengAnalyticManager", "初始化Umeng,umengId/channel：无效没有成功初始化");
            return;
        }
        UMUtils.setChannel(context.getApplicationContext(), umChannel);
        UMConfigure.setEncryptEnabled(true);
        int mType = UMConfigure.DEVICE_TYPE_PHONE;
        UMConfigure.init(context.getApplicationContext(), umId, umChannel, mType, null);
        UserApp.LogD("DBT-UmengAnalyticManager", "初始化Umeng,umengId:"+umId+", channel:"+umChannel);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    /**
     * True when the user has refused GDPR consent or privacy settings forbid collecting user info.
     * Either condition alone blocks initialisation.
     */
    public boolean limitUmengSDKInit(){
        boolean disAgreeGDPR = UmengHelper.disAgreeGDPRPrivacy();
        boolean isDisAgreeCollectUserInfo = !PrivacyHelper.isAllowCollectUserInfoNorLogError();
        return disAgreeGDPR || isDisAgreeCollectUserInfo;
    }
    /**
     * Requires the init flag, so it must run after initSDK(Context, ExecutorService). It then
     * marks the game agent as in use.
     */
    @Override
    public void initSDKInGameAct(Activity activity) {
        if(!checkInitialized()){
            return;
        }
        UMGameAgent.init(activity);
        USE_GAME_STATIC = true;
    }
    @Override
    public void reportError(Context context, String error){
        if(!checkInitialized()){
            return;
        }
        MobclickAgent.reportError(context, error);
    }
    @Override
    public void onKillProcess(Context context){
        if(!checkInitialized()){
            return;
        }
        MobclickAgent.onKillProcess(context);
    }

    @Override
    public void initSDK(Context context, ExecutorService threadPool) {
        if(limitUmengSDKInit()){ //GDPR用户已经拒绝使用，或隐私不同意收集
            logD("欧盟地区，用户拒接GDPR协议，或者隐私不同意收集，不初始化友盟");
            return;
        }

        // The channel already stored by the SDK takes precedence. ChannelUtil is only consulted
        // when that value is empty.
        String newUmengChannel = UMUtils.getChannel(context.getApplicationContext());
        if(TextUtils.isEmpty(newUmengChannel)){//如果为空，直接手动设置
            newUmengChannel = ChannelUtil.instance().getUmengChannel();
        }
        String mMsgSecret = null;
        // The push secret is read only when the reflective push setup succeeded; otherwise null is
        // passed to init.
        if(checkAndSetUpUmengPushPlugin()){
            mMsgSecret = getMetaDataByKey("UMENG_MESSAGE_SECRET");
        }
        boolean isShowLog = DBTLogger.isShowLog();
        UMConfigure.setLogEnabled(isShowLog);
        UMUtils.setChannel(context.getApplicationContext(), newUmengChannel);
        // Encryption is tied to logging: with logs shown, uploads are left unencrypted, and with
        // logs hidden they are encrypted.
        UMConfigure.setEncryptEnabled(!isShowLog);
        UMConfigure.init(context.getApplicationContext(), null, newUmengChannel,
                UMConfigure.DEVICE_TYPE_PHONE, mMsgSecret);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        logD("初始化友盟,Appid："+UnionIdUtils.getInstance().getUmengAppKey()+",channel:"+newUmengChannel);
        // Set last, so reporting methods cannot reach the SDK before configuration and init have
        // completed.
        isInitialized = true;
    }

    @Override
    public void onAppEnterBackground(Context context) {}

    @Override
    public void onAppEnterForeground(Context context) {}

}
