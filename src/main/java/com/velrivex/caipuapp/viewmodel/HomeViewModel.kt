/*
 * Shows the home category list and refreshes the recipe data archive when needed. Any category
 * JSON cached in MMKV is first handed to the callback on the Main dispatcher. The sort JSON is
 * then fetched through Volley, and its ver is compared with CurrentApiCode.currentApiCode. When
 * they differ, the archive is downloaded, written through ZipUtil, and MMKV is updated with
 * unZipState false and the new configVersionCode.
 */
package com.velrivex.caipuapp.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.VolleySingleton
import com.android.volley.toolbox.Volley
import com.velrivex.caipuapp.constant.CurrentApiCode
import com.velrivex.caipuapp.constant.CustomStringRequest
import com.velrivex.caipuapp.dao.bean.HomeSortBean
import com.velrivex.caipuapp.utils.CommonUtils
import com.velrivex.caipuapp.utils.GsonInstance
import com.velrivex.caipuapp.utils.ZipUtil
import com.weltaria.app.common.net.FileLoader
import com.weltaria.common.utils.DBTLogger
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : ViewModel() {

    companion object {
        private const val TAG = "HomeViewModel"
        /**
         * MMKV key holding the raw sort JSON from the last successful response; loadClassifyList
         * reads it before the request and overwrites it after delivering fresh data.
         */
        private const val CLASSIFY_DATA = "classifyData"
    }

    /**
     * Each call builds its own request queue and stops it in both the success and error callbacks,
     * so the queue does not outlive one download.
     */
    internal fun downloadNewZipData(ctx: Context, newVer: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                DBTLogger.LogD(TAG,"开子线程去下载.......>https://cdn.example/apptools/android/caipu/caipu.zip")
                val mQueue = Volley.newRequestQueue(ctx.applicationContext)
                // No-op cache: the archive is always downloaded fresh
                val fl = FileLoader(mQueue, object : FileLoader.FileCache {
                    override fun getData(url: String?): ByteArray? {
                        return null
                    }

                    override fun putData(url: String?, data: ByteArray?) {

                    }
                })

                // With caching off and a cache object that returns null and stores nothing, every
                // call goes to the network.
                fl.setUseCache(false)
                fl.setmMastRunMainThread(false)
                fl.get("https://cdn.example/apptools/android/caipu/caipu.zip", object : FileLoader.FileListener {
                    override fun onErrorResponse(volleyError: VolleyError) {
                        DBTLogger.LogD(TAG, "下载失败:${volleyError.message}")
                        mQueue.stop()
                    }

                    override fun onResponse(
                        fileContainer: FileLoader.FileContainer,
                        isImmediate: Boolean
                    ) {
                        val fileBytes = fileContainer.data
                        DBTLogger.LogD(TAG, "下载成功，文件大小:${fileContainer.data.size}")
                        // MMKV is updated only after write_byte returns, so if writing throws,
                        // configVersionCode keeps its old value.
                        ZipUtil.write_byte(fileBytes)
                        MMKV.defaultMMKV().encode("unZipState", false)
                        MMKV.defaultMMKV().encode("configVersionCode", newVer)

                        DBTLogger.LogD(TAG, "更新数据成功")
                        mQueue.stop()
                    }
                })
            }
        }
    }

    /**
     * With a null context nothing is queued and block is never called.
     */
    fun loadClassifyList(context: Context?, block : (homeSortBean: HomeSortBean) -> Unit) {
        if (context == null) return

        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                var localData : HomeSortBean? = null
                val classifyDataJson : String? = MMKV.defaultMMKV().decodeString(CLASSIFY_DATA, null)
                // A null or empty cached string skips the early callback and leaves localData
                // null, which later decides both the early return and the error toast.
                if (!classifyDataJson.isNullOrEmpty()) {
                    localData = GsonInstance.gson.fromJson(classifyDataJson, HomeSortBean::class.java)
                    withContext(Dispatchers.Main) {
                        block(localData)
                    }
                }
                val listener = Response.Listener<String> { response ->
                    val sortInfo = GsonInstance.gson.fromJson(response, HomeSortBean::class.java)
                    // Example: cached data was shown and both versions are 7, so nothing is
                    // delivered twice and the cache is not rewritten. Without cached data, the
                    // same versions still reach block.
                    if (localData != null && CurrentApiCode.currentApiCode == sortInfo.ver) return@Listener

                    // Example: the server ver is 8 and the current code is 7, so the download
                    // starts with 8, and block still gets the new list right away.
                    if (CurrentApiCode.currentApiCode != sortInfo.ver) {
                        // 重新去下载最新的数据
                        DBTLogger.LogD(TAG, "本地与线上数据不一致，需要下载最新数据")
                        downloadNewZipData(context, sortInfo.ver)
                    }
                    block(sortInfo)
                    MMKV.defaultMMKV().encode(CLASSIFY_DATA, response)
                }
                val errorListener = Response.ErrorListener {
                    it.printStackTrace()
                    // The error toast shows only when no cached list was delivered.
                    if (localData == null) {
                        CommonUtils.showLoadDataErrorToast(context)
                    }
                }
                val sr: Request<String> = CustomStringRequest(
                    Request.Method.GET,
                    "https://cdn.example/apptools/android/caipu/sort.json",
                    listener, errorListener
                )
                sr.tag = "loadClassifyList"
                // Timeout starts at 5000 ms with 3 retries and a backoff multiplier of 10, so the
                // timeout grows each retry, to 55000 ms on the first.
                sr.retryPolicy = DefaultRetryPolicy(5000, 3, 10f)
                VolleySingleton.getInstance(context).addToRequestQueue(sr)


            }

        }
    }
}
