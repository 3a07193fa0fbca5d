/*
 * Sends analytics events through StatisticUtils: a click event carrying the click name, screen
 * name and optional recipe id, and an open event carrying only the screen name. Each call logs its
 * arguments before reporting.
 */
package com.velrivex.caipuapp.utils

import com.weltaria.common.utils.DBTLogger
import com.weltaria.common.utils.StatisticUtils

class AppStatisticUtils {

    companion object {

        private const val TAG = "AppStatisticUtils"

        private const val CLICK_EVENT = "view_click"
        private const val OPEN_EVENT = "ui_open"

        fun reportClickEvent(clickName: String, uiName: String, menuId: String?) {
            DBTLogger.LogI(TAG,"reportClickEven...<clickName>$clickName<..uiName>$uiName<...menuId>$menuId")
            val eventValues = HashMap<String, Any>().apply {
                put("click", clickName)
                put("ui_name",uiName)
                // The recipeID key is added only when menuId is non-null, so the map never holds a
                // null value.
                menuId?.let { put("recipeID", menuId) }
            }
            StatisticUtils.onNewEvent(CLICK_EVENT, eventValues)
        }

        fun reportOpenEvent(uiName: String) {
            DBTLogger.LogI(TAG,"reportOpenEvent...>$uiName")
            val eventValues = HashMap<String, Any>().apply {
                put("ui_name", uiName)
            }
            StatisticUtils.onNewEvent(OPEN_EVENT, eventValues)
        }
    }
}
