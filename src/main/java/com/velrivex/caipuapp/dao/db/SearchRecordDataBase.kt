/*
 * Room database at schema version 1 that holds only the SearchRecordBean table; recordDao returns
 * its single DAO.
 */
package com.velrivex.caipuapp.dao.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.velrivex.caipuapp.dao.api.SearchRecordDao
import com.velrivex.caipuapp.dao.bean.SearchRecordBean

/**
 * 搜索记录
 */
@Database(entities = [SearchRecordBean::class], version = 1)
abstract class SearchRecordDataBase : RoomDatabase() {
    abstract fun recordDao(): SearchRecordDao
}
