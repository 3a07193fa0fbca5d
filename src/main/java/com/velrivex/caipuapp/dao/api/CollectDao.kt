/*
 * A Room DAO for collect_data that lists all favorites, finds or deletes one by recipe id, inserts
 * with replace on conflict, and searches by name substring.
 */
package com.velrivex.caipuapp.dao.api

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.velrivex.caipuapp.dao.bean.CollectBean

@Dao
interface CollectDao {

    @Query("select * from collect_data")
    fun loadAll(): List<CollectBean>

    @Query("select * from collect_data where id = :id ")
    fun findById(id: String): CollectBean?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addNewCollect(vararg menu: CollectBean)

    @Query("delete  from collect_data where id = :id ")
    fun delete(vararg id: String)

    /**
     * Builds the pattern '%name%', so an empty name matches every row with a non-null name.
     */
    @Query("select * from collect_data where name like '%' ||  :name  || '%'")
    fun findByName(name: String): List<CollectBean>
}
