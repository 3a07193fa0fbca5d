/*
 * A Room DAO for search_record, which holds search history for two lists told apart by type: 0 for
 * menu searches and 1 for collect searches. Each pair of queries does the same job for one type:
 * check whether a record exists, list all, clear all, or delete one. Because record is unique
 * across both types and inserts replace on conflict, saving the same text under the other type
 * moves the row instead of adding a second one.
 */
package com.velrivex.caipuapp.dao.api

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.velrivex.caipuapp.dao.bean.SearchRecordBean

@Dao
interface SearchRecordDao {
    /**
     * Returns null when this text has no menu-type record.
     */
    @Query("select * from search_record where record = :record and type = 0")
    fun containSearchMenuRecord(record: String):SearchRecordBean?

    @Query("select * from search_record where record = :record and type = 1")
    fun containSearchCollectRecord(record: String):SearchRecordBean?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addSearchRecord(vararg record: SearchRecordBean)

    @Query("select * from search_record where type = 0")
    fun loadAllSearchMenuRecord(): List<SearchRecordBean>

    @Query("select * from search_record  where type = 1")
    fun loadAllSearchCollectRecord(): List<SearchRecordBean>

    @Query("delete from search_record where type = 0")
    fun deleteSearchMenuRecord()

    @Query("delete from search_record where type = 1")
    fun deleteSearchCollectRecord()

    @Query("delete from search_record where record = :record and type = 0")
    fun deleteSearchCurMenuRecord(record: String)

    @Query("delete from search_record where record = :record and type = 1")
    fun deleteSearchCurCollectRecord(record: String)

}
