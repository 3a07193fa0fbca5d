package com.velrivex.caipuapp.dao.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * record is unique across both types, so a given text has at most one row.
 */
@Entity(tableName = "search_record",indices = [Index(value = ["record"],unique = true)])
class SearchRecordBean {

    /**
     *  查询内容
     */
    @ColumnInfo(name ="record")
    var record: String? = null

    /**
     *  0 菜单
     *
     *  1 收藏
     */
    var type :Int = 0

    /**
     * 自增的id
     */
    @PrimaryKey(autoGenerate = true)
    var autoId: Int = 0

}
