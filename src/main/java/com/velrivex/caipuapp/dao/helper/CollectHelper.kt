/*
 * Builds the Room database file collect_data on the app context the first time it is asked for,
 * then returns the cached instance on later calls.
 */
package com.velrivex.caipuapp.dao.helper

import androidx.room.Room
import com.velrivex.caipuapp.dao.db.CollectDataBase
import com.weltaria.common.UserApp

object CollectHelper {
    private var dataBase: CollectDataBase? = null
    private const val dataBseName = "collect_data"

    fun getDB(): CollectDataBase {
        if (dataBase == null) {
            // allowMainThreadQueries lets callers query on the UI thread.
            dataBase = Room.databaseBuilder(
                    UserApp.curApp(), CollectDataBase::class.java, dataBseName
            ).allowMainThreadQueries().build()
        }
        return dataBase!!
    }
}
