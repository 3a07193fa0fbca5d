/*
 * Loads the menu list for one category and subcategory, first from an MMKV cache and then from a
 * JSON config fetched with Volley. Both sources go through parseJsonData, which builds shuffled
 * MenuBean lists for the caller's callback. Each network response is written back to the cache for
 * the next launch. When a cached copy was shown, a fresh network result only refreshes the cache
 * and does not reach the callback.
 */
package com.velrivex.caipuapp.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleySingleton
import com.velrivex.caipuapp.constant.CustomStringRequest
import com.velrivex.caipuapp.dao.bean.MenuBean
import com.velrivex.caipuapp.utils.CommonUtils
import com.velrivex.caipuapp.utils.GsonInstance
import com.weltaria.common.utils.DBTLogger
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections

class HomeClassifyViewModel : ViewModel() {

    companion object {
        private const val HOME_MENU_LIST = "homeMenuList"
        private const val TAG = "HomeClassifyViewModel"
    }

    //fromNet是否已经成功从网络上获取数据
    private fun parseJsonData(key: String, subCategory: String, jsonData: String, fromNet: Boolean,
                              callback: (success: Boolean, list: List<MenuBean>?) -> Unit, showData: Boolean? = false) {
        try {
            val jsInfo = JSONObject(jsonData)
            // JSON lacking either "ver" or "list" produces no callback at all, success or failure.
            if (jsInfo.has("ver") && jsInfo.has("list")) {
                val jsList = jsInfo.getJSONArray("list")
                val dataList: MutableList<MenuBean> = ArrayList()
                val len = jsList.length()
                for (i in 0 until len) {
                    val menuItem = jsList.getString(i)
                    val menuBean = GsonInstance.gson.fromJson(menuItem, MenuBean::class.java)
                    menuBean.subCategoryName = subCategory
                    dataList.add(menuBean)
                }
                // The order differs on every parse, even for the same cached JSON.
                Collections.shuffle(dataList)
                // With a cached copy present, fromNet is true and showData is false, so the
                // network list is skipped. With no cache, showData is true and it is shown.
                if (!fromNet || showData == true) {
                    callback(true, dataList)
                }
                //保存本地网络下载到的列表，下次启动无需等待网络，开始快速显示于列表页面
                if (fromNet) {
                    // Stores the raw response text, not the parsed list, under the same key that
                    // loadCurItemDataList reads.
                    MMKV.defaultMMKV().encode(key, jsonData)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any parse error, including a malformed element, reports failure and skips caching.
            callback(false, null)
        }
    }

     fun loadCurItemDataList(context: Context?, category: String, subCategory: String, shouldShowError: Boolean,
                             block: (success: Boolean, list: List<MenuBean>?) -> Unit,) {
        // Without a context the call returns silently and the callback is never invoked.
        val ctx = context ?: return
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                //本地数据
                val saveKey = "${HOME_MENU_LIST}_${category}_${subCategory}"
                val localData = MMKV.defaultMMKV().decodeString(saveKey, null)
                val fromLocalData = localData != null && localData.isNotEmpty()
                if (fromLocalData) {
                    // The cached list is delivered on the main thread before the network request
                    // is queued.
                    withContext(Dispatchers.Main) {
                        DBTLogger.LogI(TAG,"loadLocalData...>$localData")
                        parseJsonData(saveKey, subCategory, localData, false, block)
                    }
                }

                //从网络加载配置
                val dataUrl = "https://assets.example/app/apptools/android/caipu/${subCategory}/config.json"
                val stringRequest = CustomStringRequest(
                    Request.Method.GET,
                    dataUrl,
                    { response ->
                        DBTLogger.LogI(TAG,"loadOnlineData...>$response")
                        // localData.isNullOrEmpty() becomes showData, tying display of the network
                        // result to the cache being absent.
                        parseJsonData(saveKey, subCategory, response, true, block, localData.isNullOrEmpty())
                    },
                    { error ->
                        error.printStackTrace()
                        // Failure is reported even if cached data was already delivered
                        // successfully.
                        block(false, null)
                        if (shouldShowError) {
                            CommonUtils.showLoadDataErrorToast(ctx)
                        }
                    })
                stringRequest.tag = "loadCurItemDataList"
                // 5000 ms initial timeout, up to 3 retries, and the timeout multiplied by 10 on
                // each retry.
                stringRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 10f)
                VolleySingleton.getInstance(ctx).addToRequestQueue(stringRequest)
            }
        }
    }
}
