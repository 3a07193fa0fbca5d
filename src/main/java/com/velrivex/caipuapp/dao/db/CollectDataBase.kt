/*
 * Room database at schema version 1 that holds only the CollectBean table and exposes it through
 * collectDao.
 */
package com.velrivex.caipuapp.dao.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.velrivex.caipuapp.dao.api.CollectDao
import com.velrivex.caipuapp.dao.bean.CollectBean

/**
 * 收藏
 */
@Database(entities = [CollectBean::class], version = 1)
abstract class CollectDataBase : RoomDatabase() {
    abstract fun collectDao(): CollectDao
}
