package com.velrivex.caipuapp.dao.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on id, together with REPLACE inserts, keeps one row per recipe.
 */
@Entity(tableName = "collect_data",indices = [Index("id", unique = true)])
class CollectBean {
    @PrimaryKey(autoGenerate = true)
    var autoId: Int = 0

    /**
     * 菜谱 id
     */
    @ColumnInfo(name ="id")
    var id: String? = null

    /**
     * 菜谱名称
     */
    @ColumnInfo(name ="name")
    var name: String? = null

}
