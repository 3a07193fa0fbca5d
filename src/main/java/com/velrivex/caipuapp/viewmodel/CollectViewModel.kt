/*
 * Loads the collected recipes on the IO dispatcher and passes the matching menu entries to a
 * callback on the main thread, inside viewModelScope so the work stops when the view model is
 * cleared.
 */
package com.velrivex.caipuapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velrivex.caipuapp.dao.bean.MenuBean
import com.velrivex.caipuapp.dao.helper.CollectHelper
import com.velrivex.caipuapp.dao.helper.MenuHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectViewModel: ViewModel() {

    fun loadCollectList(block: (List<MenuBean>) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val list = CollectHelper.getDB().collectDao().loadAll().toMutableList()
                val menuList = mutableListOf<MenuBean>()
                // Reversing puts the entries last returned by loadAll first, e.g. rows A, B, C
                // become C, B, A.
                list.reverse()
                list.forEach { collectBean ->
                    val menuBean = collectBean.id?.let {
                        MenuHelper.getDB().menuDao().findById(it)
                    } ?: return@forEach
                    menuList.add(menuBean)
                }
                withContext(Dispatchers.Main) {
                    block(menuList)
                }
            }
        }
    }
}
