/*
 * Builds the Room database file menu_data on the app context the first time it is asked for, then
 * returns the cached instance on later calls.
 */
package com.velrivex.caipuapp.dao.helper

import androidx.room.Room
import com.velrivex.caipuapp.dao.db.MenuDataBase
import com.weltaria.common.UserApp

object MenuHelper {
    private var dataBase: MenuDataBase? = null

    private const val dataBseName = "menu_data"

    fun getDB(): MenuDataBase {
        if (dataBase == null) {
            // allowMainThreadQueries lets DAO calls run on the main thread.
            dataBase = Room.databaseBuilder(
                    UserApp.curApp(), MenuDataBase::class.java, dataBseName
            ).allowMainThreadQueries().build()
        }
        return dataBase!!
    }
}
