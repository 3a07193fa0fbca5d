/*
 * Lets a recipe detail screen load a recipe and check or toggle whether it is favourited, doing
 * database work on Dispatchers.IO and handing results to callbacks. Recipe details are looked up
 * by title in the local menu table first. Only when no row is found is the recipe JSON fetched
 * with Volley, parsed with Gson, stored, and then passed on, so later loads use the stored copy.
 * Favourites are rows in the collect table keyed by recipe title: checkIsCollect reports whether a
 * row exists, and operateCurMenuCollect adds or removes one.
 */
package com.velrivex.caipuapp.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleySingleton
import com.velrivex.caipuapp.constant.CustomStringRequest
import com.velrivex.caipuapp.dao.bean.CollectBean
import com.velrivex.caipuapp.dao.bean.MenuBean
import com.velrivex.caipuapp.dao.helper.CollectHelper
import com.velrivex.caipuapp.dao.helper.MenuHelper
import com.velrivex.caipuapp.utils.CommonUtils
import com.velrivex.caipuapp.utils.GsonInstance
import com.weltaria.common.utils.DBTLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * view model
 */
class DetailViewModel : ViewModel() {
    /**
     * 检测该菜谱是否被收藏过
     */
    fun checkIsCollect(title: String, block: (Boolean) -> Unit) {
        // Because the work runs in viewModelScope, it is cancelled when the view model is cleared,
        // and block may then never be called.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The title is the lookup key, so a non-null row means this recipe is favourited.
                val findId = CollectHelper.getDB().collectDao().findById(title)
                withContext(Dispatchers.Main) {
                    block(findId != null)
                }
            }
        }
    }

    /**
     * 恢复菜谱详情持久化数据
     */
    fun loadMenuDetail(
        ctx: Context,
        name: String?,
        title: String,
        block: (MenuBean) -> Unit
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val findId = MenuHelper.getDB().menuDao().findById(title)
                // A stored row is returned as is, so this method never refreshes a recipe that was
                // already saved.
                if (findId == null) {
                    //本地之前没有加载过 从网络请求数据 并且持久化
                    val url =
                        "https://assets.example/apptools/android/caipu/$name/$title/$title.json"
                    // The listener parses the response body into a MenuBean, stores it, and then
                    // calls block. It runs when Volley delivers the response, not inside this
                    // coroutine's IO context.
                    val listener =
                        Response.Listener<String> { data ->
                            val menuBean =
                                GsonInstance.gson.fromJson(data, MenuBean::class.java)
                            //持久化菜谱json数据
                            val menuDao = MenuHelper.getDB().menuDao()
                            menuDao.addNewMenu(menuBean)

                            block(menuBean)
                        }
                    val errorListener =
                        Response.ErrorListener { error ->
                            error.printStackTrace()
                            // On failure only a toast is shown and block is never called, so the
                            // caller gets no result.
                            CommonUtils.showLoadDataErrorToast(ctx)
                        }
                    val stringRequest =
                        CustomStringRequest(
                            Request.Method.GET,
                            url,
                            listener,
                            errorListener
                        )
                    // The tag lets queued requests in this group be cancelled together by tag.
                    stringRequest.setTag("loadCurData")
                    // 5000 ms first timeout and up to 3 retries. Each retry grows the timeout by
                    // timeout × 10, so the first retry waits 5000 + 50,000 ms.
                    stringRequest.setRetryPolicy(
                        DefaultRetryPolicy(
                            5000,
                            3,
                            10f
                        )
                    )
                    // Adding the request returns at once, so the coroutine ends before any
                    // response arrives.
                    VolleySingleton.getInstance(ctx).addToRequestQueue(stringRequest)
                } else {
                    //中转到主线程
                    withContext(Dispatchers.Main) {
                        block(findId)
                    }
                    DBTLogger.LogD("TestDemo", "本地已有数据，直接返回即可")
                }
            }
        }
    }

    /**
     * 收藏该菜谱/取消收藏
     */
    fun operateCurMenuCollect(menu: MenuBean?, block: (Boolean) -> Unit) {
        // A null menu or a null title returns early without calling block.
        menu?: return
        val id = menu.title?: return
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                //寻找是否有表
                val findId = CollectHelper.getDB().collectDao().findById(id)
                //有表说明之前已经收藏了，那么需要执行取消收藏操作
                var state = false
                // This toggles the favourite. With no row, a bean is inserted with the title as id
                // and the state becomes true. With a row, the row is deleted and the state stays
                // false. Calling this twice on the same recipe leaves it unfavourited.
                if (null == findId) {
                    val bean = CollectBean()
                    bean.name = menu.cookbookName
                    bean.id = menu.title
                    CollectHelper.getDB().collectDao().addNewCollect(bean)
                    state = true
                } else {
                    CollectHelper.getDB().collectDao().delete(id)
                }
                withContext(Dispatchers.Main){
                    // block gets the new state, which is true only when the recipe is now
                    // favourited.
                    block(state)
                }
            }
        }
    }

    /**
     * 逐个打印步骤图片地址
     */
    fun startDownloadImgToDisk(ctx: Context, urlList: List<String>) {
        // Each address is only logged, in list order, and an empty list logs nothing.
        urlList.forEach {
            DBTLogger.LogD("TestDemo", "stepImg....>$it")

        }
    }
}
