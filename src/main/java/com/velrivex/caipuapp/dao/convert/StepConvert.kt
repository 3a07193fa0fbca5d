/*
 * Room type converter that keeps a list of StepBean in one column as JSON text through the shared
 * Gson instance.
 */
package com.velrivex.caipuapp.dao.convert

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.velrivex.caipuapp.dao.bean.StepBean
import com.velrivex.caipuapp.utils.GsonInstance

class StepConvert {
    /**
     * 存储转为 JSON 字符串
     */
    @TypeConverter
    fun objectToString(list: List<StepBean>?): String {
        return GsonInstance.gson.toJson(list)
    }

    /**
     * 数据库的值转换成 list
     */
    @TypeConverter
    fun stringToObject(json: String?): List<StepBean>? {
        // The TypeToken keeps the element type, so parsed items are StepBean objects.
        return GsonInstance.gson.fromJson(
                json,
                object : TypeToken<MutableList<StepBean>>() {}.getType()
        )
    }
}
