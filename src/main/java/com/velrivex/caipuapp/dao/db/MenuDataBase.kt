/*
 * Room database at schema version 1 that holds only the MenuBean table and exposes it through
 * menuDao.
 */
package com.velrivex.caipuapp.dao.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.velrivex.caipuapp.dao.api.MenuDao
import com.velrivex.caipuapp.dao.bean.MenuBean

/**
 * 添加数据的本地管理
 */
@Database(entities = [MenuBean::class], version = 1)
abstract class MenuDataBase : RoomDatabase() {
    abstract fun menuDao(): MenuDao
}
