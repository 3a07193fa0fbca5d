/*
 * A Room DAO for menu_data, keyed on the title column; MenuBean's title getter returns id when id
 * is set, so lookups and deletes match on that value.
 */
package com.velrivex.caipuapp.dao.api

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.velrivex.caipuapp.dao.bean.MenuBean

@Dao
interface MenuDao {

    @Query("select * from menu_data")
    fun loadAll(): List<MenuBean>

    @Query("select * from menu_data where title = :id")
    fun findById(id: String): MenuBean?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addNewMenu(vararg menu: MenuBean)

    @Query("delete  from menu_data where title = :id ")
    fun delete(vararg id: String)

    /**
     * Removes every row, whatever its title.
     */
    @Query("delete  from menu_data")
    fun deleteAll()


    /**
     * A substring match on cookbookMajor; for example, "soup" matches "tomato soup".
     */
    @Query("select * from menu_data where cookbookMajor like '%' ||  :major  || '%'")
    fun findByMajor(major: String): List<MenuBean>

    /**
     * cookbook_name holds name whenever MenuBean.name is non-empty.
     */
    @Query("select * from menu_data where cookbook_name like '%' ||  :cookbookName  || '%'")
    fun findByName(cookbookName: String): List<MenuBean>
}
