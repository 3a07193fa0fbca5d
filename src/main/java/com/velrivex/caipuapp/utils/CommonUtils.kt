/*
 * Holds app-wide helpers: a toast for failed data loads, the directories under the app's private
 * files folder for saved documents and zips, and the URL used to share the app. The share URL is
 * worked out again on each read, from online config, then packaged ad constants, then a store page
 * chosen by install channel.
 */
package com.velrivex.caipuapp.utils

import android.content.Context
import android.text.TextUtils
import com.velrivex.caipuapp.R
import com.weltaria.ad.AdsContantReader
import com.weltaria.common.UserApp
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent
import com.weltaria.common.utils.DBTLogger
import com.weltaria.common.utils.ToastUtils

class CommonUtils {

    companion object {

        private const val TAG = "CommonUtils"

        /**
         * Does nothing when ctx is null.
         */
        fun showLoadDataErrorToast(ctx: Context?) {
            ctx?.let {
                ToastUtils.getInstances()
                    .showToast(ctx.resources.getString(R.string.load_data_net_error))
            }
        }

        /**
         * Both paths end with a slash, so a file name can be appended directly; the directory
         * itself is not created here.
         */
        fun loadDocumentFilePath(): String {
            return UserApp.curApp().filesDir.absolutePath + "/save_document/"
        }

        fun loadZipFilePath(): String {
            return UserApp.curApp().filesDir.absolutePath + "/save_zip/"
        }

        val marketShareUrl: String get() {
            // With no application instance the share URL is an empty string.
            if (UserApp.curApp() == null) {
                return ""
            }
            // Online config first, then the packaged ad constants, then a store URL by channel
            var url = DBTOnlineConfigAgent.getConfigParams("ShareUrl")
            if (TextUtils.isEmpty(url)) {
                url = AdsContantReader.getAdsContantValueString("ShareUrl", null)
            }
            if (TextUtils.isEmpty(url)) {
                // Channels containing "google" or "oppo_foreign" get a Play Store page and every
                // other channel an sj.qq.com page, each keyed by the package name.
                if (UserApp.curApp().appChannel.contains("google")) {
                    // 这里返回google市场URL字符串
                    url = "https://play.google.com/store/apps/details?id=" +
                            UserApp.curApp().packageName
                } else if (UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                    // 这里返回google市场URL字符串
                    url = "https://play.google.com/store/apps/details?id=" +
                            UserApp.curApp().packageName
                } else {
                    // 这里返回应用宝市场URL字符串
                    url = "http://sj.qq.com/myapp/detail.htm?apkName=" +
                            UserApp.curApp().packageName
                }
            }
            DBTLogger.LogD(TAG, "游戏调用获取分享URL$url")
            return url
        }
    }
}
