/*
 * Builds the Room database file search_record on the app context the first time it is asked for,
 * then returns the same cached instance on later calls.
 */
package com.velrivex.caipuapp.dao.helper

import androidx.room.Room
import com.velrivex.caipuapp.dao.db.SearchRecordDataBase
import com.weltaria.common.UserApp

object SearchRecordHelper {
    private var dataBase: SearchRecordDataBase? = null

    private const val dataBseName = "search_record"

    fun getDB(): SearchRecordDataBase {
        if (dataBase == null) {
            // Main-thread queries are allowed, so DAO calls need no background thread.
            dataBase = Room.databaseBuilder(
                    UserApp.curApp(), SearchRecordDataBase::class.java, dataBseName
            ).allowMainThreadQueries().build()
        }
        return dataBase!!
    }
}
