/*
 * Room type converter that stores a list of MaterialBean as one JSON text column through the
 * shared Gson instance and parses it back.
 */
package com.velrivex.caipuapp.dao.convert

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.velrivex.caipuapp.dao.bean.MaterialBean
import com.velrivex.caipuapp.utils.GsonInstance

class MaterialConvert {
    /**
     * 存储转为 JSON 字符串
     */
    @TypeConverter
    fun objectToString(list: List<MaterialBean>?): String {
        return GsonInstance.gson.toJson(list)
    }

    /**
     * 数据库的值转换成 list
     */
    @TypeConverter
    fun stringToObject(json: String?): List<MaterialBean>? {
        // The anonymous TypeToken carries the generic element type, so Gson builds MaterialBean
        // items.
        return GsonInstance.gson.fromJson(
                json,
                object : TypeToken<MutableList<MaterialBean>>() {}.getType()
        )
    }
}
