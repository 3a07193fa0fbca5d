/*
 * Fetches the update strategy from the remote config service, merges it with the strategy cached
 * in preferences, and decides whether an APK download should begin. The constructor builds the
 * encoded request parameters, picks a cache directory and reloads any cached UpdateApp;
 * checkHaveNewUpdate then sends the request, and the response goes through parseCurData and
 * parseJsonToUpdateApp into checkIsNeedToDownload. A failed request reuses the cached strategy for
 * the same download decision. Downloads are not started here: the OnConfigLoadListener receives
 * the UpdateApp and does that work. mUpdateApp is the state every decision step reads.
 */
package com.lorlatra.common.appupdate.managers;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.data.UpdateAppBean;
import com.lorlatra.common.appupdate.listener.HttpManager;
import com.lorlatra.common.appupdate.utils.UpdateAppHttpUtil;
import com.lorlatra.common.appupdate.utils.UpdateCommonUtils;
import com.lorlatra.common.appupdate.utils.UpdateSpUtil;
import com.google.gson.Gson;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppEnv;
import com.weltaria.common.utils.AESCrypt;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.common.utils.UnionIdUtils;
import com.weltaria.common.utils.VersionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private final static String TAG = "DBTAppUpdate-ConfigManager";
    private final static String PLATFORM = "1";
    private final static double API_VERSION = 1.0;
    /**
     * Response body, raw for POST or decrypted for GET, kept for parseCurData; null until a usable
     * response arrives.
     */
    private String mResult;
    /**
     * Selects the POST branch or the GET-with-decryption branch in checkHaveNewUpdate.
     */
    private boolean isPost;
    private final String mTargetPath;
    private final Map<String, String> mParams;
    private final HttpManager mHttpManager;
    /**
     * Current strategy: the cached one from preferences at construction, replaced in parseCurData
     * when the server sends a new strategy ID; null while nothing is cached.
     */
    private UpdateApp mUpdateApp;
    private final Context mContext;
    private final OnConfigLoadListener mConfigListener;


    public ConfigManager(Context context, OnConfigLoadListener listener) {
        this.mContext = context;
        this.mConfigListener = listener;
        mHttpManager = new UpdateAppHttpUtil();
        // mContext must already be assigned, because loadCurrentParams, loadStoragePath and the
        // preference lookup below all read it.
        mParams = loadCurrentParams();
        mTargetPath = loadStoragePath();
        mUpdateApp = UpdateSpUtil.getUserAppJsonBean(mContext);
        // Only a cached bean gets the HttpManager attached; with nothing cached, mUpdateApp stays
        // null until parseCurData assigns it.
        if (mUpdateApp != null) {
            mUpdateApp.setHttpManager(mHttpManager);
        }
    }

    public interface OnConfigLoadListener {
        /**
         * Called whenever the checks decide a download should begin, either on Wi-Fi or as a
         * silent download.
         */
        void onStartDownload(UpdateApp updateApp);
    }

    public UpdateApp getCurUpdateApp() {
        return mUpdateApp;
    }

    // 检查是否需要进行下载
    private void checkIsNeedToDownload() {
        // The checks run in order, and the first match ends the method: already on the new
        // version, APK already downloaded, Wi-Fi-preferred download while on Wi-Fi, then silent
        // download. mUpdateApp must be non-null, which both callers ensure.
        if (haveUpdateSuccess(mContext, mUpdateApp.getNewVersion())) {
            log("已经升级完成，不需要下载~");
            return;
        }

        if (UpdateCommonUtils.appIsDownloaded(mUpdateApp)) {
            log("安装包已经下载完成，不需要下载~");
            return;
        }

        // The user's Wi-Fi download preference applies only while connected to Wi-Fi; otherwise
        // control falls through to the silent-download check.
        if (UpdateSpUtil.getIsWhenWifiToDownload(mContext) && UpdateCommonUtils.isWifi(mContext)) {
            log("进入wifi环境下执行下载");
            // Avoids starting a second download while the download service is still running.
            if (UpdateCommonUtils.checkDownloadServiceIsRunning(mContext)) {
                return;
            }
            mConfigListener.onStartDownload(mUpdateApp);
            return;
        }

        // Silent download is considered only when the server value is above 0 and the update is
        // not routed to the store (updateStore 1).
        if (mUpdateApp.getIsSilentDownload()>0 && 1 !=mUpdateApp.getUpdateStore()){
            checkSilentDownload();
        }

    }

    private void checkSilentDownload() {
        log("检查静默下载~");
        // On a Wi-Fi-only strategy without Wi-Fi, nothing is downloaded; a counter is raised
        // instead, and DialogManager reads it to hold back the update dialog.
        if (mUpdateApp.isOnlyWifi()&&!UpdateCommonUtils.isWifi(mContext)){
            log("要求是wifi下，且当前不是wifi环境，记录次数，超过次数显示非静默弹窗");
            UpdateAppBean bean = (UpdateAppBean)mUpdateApp;
            if (null!=bean&&null!=bean.getControl()){
                int maxCount = bean.getControl().isSilent_download();
                int currentCount = UpdateSpUtil.getCurSilentDownloadCount(mContext);
                log("静默非WiFi条件次数：currentCount..>"+currentCount+"<..silent_download.>"+maxCount);
                // The counter stops at the limit: with maxCount 3, it goes 0→1→2→3 over three
                // non-Wi-Fi checks, then stays at 3.
                if (currentCount<maxCount){
                    currentCount++;
                    UpdateSpUtil.saveCurSilentDownloadCount(mContext,currentCount);
                }
            }
        }else {
            log("直接进行静默下载");
            mConfigListener.onStartDownload(mUpdateApp);
        }
    }

    /**
     * 向服务器获取最新的配置信息
     */
    public void checkHaveNewUpdate() {
        log("开始检查更新~");
        // POST hands the body to parsing as received; GET decrypts it with AES first, and an empty
        // decryption result is dropped without parsing.
        if (isPost) {
            mHttpManager.asyncPost("https://remotecfg.example:8445/DbtRemoteConfig/appUpgrade/getStrategyInfo", mParams, new HttpManager.Callback() {
                @Override
                public void onResponse(String result) {
                    // A null body is ignored, leaving mUpdateApp untouched and making no download
                    // decision.
                    if (result != null) {
                        mResult = result;
                        parseCurData();
                    }
                }

                @Override
                public void onError(String error) {
                    // After a network failure, the strategy loaded from preferences, if any, still
                    // drives the download decision.
                    log(error);
                    if (null != mUpdateApp) {
                        checkIsNeedToDownload();
                    }
                }
            });
        } else {
            mHttpManager.asyncGet("https://remotecfg.example:8445/DbtRemoteConfig/appUpgrade/getStrategyInfo", mParams, new HttpManager.Callback() {
                @Override
                public void onResponse(String result) {
                    if (result != null) {
                        String response = AESCrypt.decrypt(result, "YOUR_AES_KEY_16B", null);
                        if (!TextUtils.isEmpty(response)) {
                            mResult = response;
                            log("response..>" + mResult);
                            parseCurData();
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    log(error);
                    if (null != mUpdateApp) {
                        checkIsNeedToDownload();
                    }
                }
            });
        }
    }

    /**
     * 获取请求的头信息并加密
     */
    private HashMap<String, String> getHttpHeardToJson(String jsonRawData) {
        HashMap<String, String> headerMap = new HashMap<>();
        // The JSON is passed to the native env call with selector "3", and its result, converted
        // to a string, becomes the single ENCODE_DATA request parameter.
        String data = TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", jsonRawData));
        log("getHttpHeardToJson: " + data);
        headerMap.put("ENCODE_DATA", data);
        return headerMap;
    }

    /**
     * 检查是否更新成功
     */
    private boolean haveUpdateSuccess(Context context, String newVersionName) {
        // Exact string comparison: an installed version name of 2.1.0 against a newVersion of
        // 2.1.0 counts as updated, while 2.1 does not.
        return VersionUtils.getInstance().getVersionName(context).equals(newVersionName);
    }

    /**
     * 获得请求的参数
     */
    private HashMap<String, String> loadCurrentParams() {
        // Collects app key, package, installed version, API version, channel and platform into
        // JSON; on JSONException the empty map is returned, so mParams ends up empty.
        JSONObject object = new JSONObject();
        HashMap<String, String> map = new HashMap<>();
        try {
            String umengAppKey = UnionIdUtils.getInstance().getUmengAppKey();
            String currentVersion = VersionUtils.getInstance().getVersionName(this.mContext);
            String appPkgName = UserApp.getAppPkgName(this.mContext);
            String appChannel = ChannelUtil.instance().getAppChannel();
            object.put("dbtId", umengAppKey);
            object.put("pkg", appPkgName);
            object.put("currentVersion", currentVersion);
            object.put("apiVersion", API_VERSION);
            object.put("chnl", appChannel);
            object.put("platform", PLATFORM);
            String json = object.toString();
            log("initParams json: " + json);
            return getHttpHeardToJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获得保存更新文件的路径
     */
    private String loadStoragePath() {
        // Uses the external cache directory when external storage is mounted or built in and the
        // directory exists; otherwise it falls back to the internal cache directory.
        String cacheDir;
        //外部存储可用
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) &&
                mContext.getExternalCacheDir() != null)
            cacheDir = mContext.getExternalCacheDir().getAbsolutePath();
        else
            cacheDir = "";
        return TextUtils.isEmpty(cacheDir) ? mContext.getCacheDir().getAbsolutePath() : cacheDir;
    }

    private void log(String msg) {
        DBTLogger.LogI(TAG, msg);
    }

    private UpdateApp parseJsonToUpdateApp(String jsonResult) {
        // Starts with an empty UpdateAppBean, so the caller still gets an object when code is not
        // 0 or parsing throws (for example a missing data field).
        UpdateApp updateApp = new UpdateAppBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            int code = jsonObject.optInt("code");
            if (code == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null) {
                    Gson gson = new Gson();
                    UpdateAppBean bean = gson.fromJson(data.toString(), UpdateAppBean.class);
                    updateApp = bean;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            DBTLogger.LogE("DBTAppUpdate", "parseJson....Error>" + e.getMessage());
        }
        return updateApp;
    }

    /**
     * 解析服务器返回的配置信息
     */
    private void parseCurData() {
        try {
            UpdateApp updateApp = parseJsonToUpdateApp(mResult);

            // When isUpdate is false on the parsed or fallback bean, processing ends with no
            // download check.
            if (!updateApp.isUpdate()) {
                log("没有新版本");
                return;
            }

            // The stored strategy is replaced only when none exists or the strategy ID changed; an
            // unchanged ID keeps the existing object and only reruns the download checks.
            if (mUpdateApp == null || !mUpdateApp.getStrategyID().equals(updateApp.getStrategyID())) {
                mUpdateApp = updateApp;
                mUpdateApp.setTargetPath(mTargetPath);
                // The new bean is saved to preferences first, then gets the live HttpManager for
                // later downloads.
                UpdateSpUtil.saveUpdateAppJsonBean(mContext.getApplicationContext(), mUpdateApp);
                mUpdateApp.setHttpManager(mHttpManager);
                // With a non-zero isConstraint, the saved display count is reset, so the new
                // strategy starts its dialog limits from zero.
                if (updateApp.isConstraint() != 0) {
                    log("策略有变，重置本地记录次数");
                    UpdateSpUtil.resetUpdateShowCount(mContext.getApplicationContext());
                }
            }
            checkIsNeedToDownload();
        } catch (Exception e) {
            e.printStackTrace();
            log(String.format("解析自定义更新配置消息出错[%s]", e.getMessage()));
        }
    }
}
