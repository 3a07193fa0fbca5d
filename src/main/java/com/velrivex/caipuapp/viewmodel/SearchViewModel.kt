/*
 * Runs search-history and recipe-search database work on the IO dispatcher inside viewModelScope,
 * then hands results back on the main thread through callbacks. An Int type picks the record set:
 * 0 uses the menu-record DAO queries, and any other value uses the collect-record ones. History
 * methods go through SearchRecordHelper, while the two search methods read CollectHelper and
 * MenuHelper. Each call launches its own coroutine, so back-to-back calls have no guaranteed
 * completion order.
 */
package com.velrivex.caipuapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velrivex.caipuapp.dao.bean.MenuBean
import com.velrivex.caipuapp.dao.bean.SearchRecordBean
import com.velrivex.caipuapp.dao.helper.CollectHelper
import com.velrivex.caipuapp.dao.helper.MenuHelper
import com.velrivex.caipuapp.dao.helper.SearchRecordHelper
import com.weltaria.common.utils.DBTLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchViewModel  : ViewModel() {
    /**
     * The callback gets true, before the insert runs, only when no matching record exists. For a
     * duplicate the callback is never called, so callers never receive false.
     */
    fun addNewSearchRecord(type : Int,content: String, block: (isNew : Boolean) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val containsSearch = if(type == 0) SearchRecordHelper.getDB().recordDao().containSearchMenuRecord(content) else SearchRecordHelper.getDB().recordDao().containSearchCollectRecord(content)
                if (containsSearch == null) {
                    withContext(Dispatchers.Main) {
                        block(true)
                    }
                    SearchRecordBean().apply {
                        this.record = content
                        this.type = type
                        SearchRecordHelper.getDB().recordDao().addSearchRecord(this)
                    }
                }
            }
        }
    }

    fun deleteAllSearchRecord(type:Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if(type == 0) {
                    SearchRecordHelper.getDB().recordDao().deleteSearchMenuRecord()
                }else {
                    SearchRecordHelper.getDB().recordDao().deleteSearchCollectRecord()
                }
            }
        }
    }

    fun deleteCurrentSearchRecord(type:Int,record: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if(type == 0) {
                    SearchRecordHelper.getDB().recordDao().deleteSearchCurMenuRecord(record)
                }else {
                    SearchRecordHelper.getDB().recordDao().deleteSearchCurCollectRecord(record)
                }
            }
        }
    }

    /**
     * When the query returns nothing the callback is not called, so a screen still showing old
     * records is not told the list is now empty.
     */
    fun loadSearchRecord(type:Int,block:(list: List<SearchRecordBean>) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val allSearchRecord = if(type == 0)  SearchRecordHelper.getDB().recordDao().loadAllSearchMenuRecord() else SearchRecordHelper.getDB().recordDao().loadAllSearchCollectRecord()
                if (allSearchRecord.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        block(allSearchRecord.toList())
                    }
                }
            }
        }
    }

    /**
     * Each collect row matching content is mapped by id to its menu row. Rows with a null id or no
     * menu entry are skipped, and the callback still runs even with an empty list.
     */
    fun searchCollectMenu(content: String, block: (list: List<MenuBean>) -> Unit){
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val menuList: ArrayList<MenuBean> = ArrayList()
                val queryTitle = CollectHelper.getDB().collectDao().findByName(content)
                queryTitle.forEach {
                    val id = it.id ?: return@forEach
                    MenuHelper.getDB().menuDao().findById(id)?.let { menu -> menuList.add(menu) }
                }
                withContext(Dispatchers.Main) {
                    block(menuList)
                }
            }
        }
    }

    fun searchMenuData(content: String,block:(list: List<MenuBean>) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val menuList: ArrayList<MenuBean> = ArrayList()
                val menuListWithMajor: ArrayList<MenuBean> = ArrayList()
                // split the query into keywords at punctuation and spaces
                content.replace(Regex("[$,.，。！!*+\\-=~/%]"), " ").split(" ").forEach {
                    if (it.isEmpty()) {
                        return@forEach
                    }
                    DBTLogger.LogD("TestDemo", "搜索关键词...>$it")
                    val queryTitle = MenuHelper.getDB().menuDao().findByName(it)
                    val queryMajor = MenuHelper.getDB().menuDao().findByMajor(it)
                    menuList.addAll(queryTitle)
                    menuListWithMajor.addAll(queryMajor)
                }
                // Title matches for every keyword come before all major matches, so the dedup
                // below keeps a recipe at its title-match position.
                menuList.addAll(menuListWithMajor)
                // drop duplicates by title, keeping the first match
                val set = HashSet<String?>()
                val menuListRe = ArrayList<MenuBean>()
                menuList.forEach {
                    // HashSet.add returns false for a title already seen. Null titles share one
                    // key, so only the first menu with a null title is kept.
                    if (set.add(it.title)) {
                        menuListRe.add(it)
                    }
                }
                withContext(Dispatchers.Main) {
                    block(menuListRe.toList())
                }
            }
        }
    }

}
