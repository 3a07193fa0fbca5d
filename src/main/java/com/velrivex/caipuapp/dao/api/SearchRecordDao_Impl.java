package com.velrivex.caipuapp.dao.api;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velrivex.caipuapp.dao.bean.SearchRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed implementation of SearchRecordDao over the search_record table.
 */
@SuppressWarnings("unchecked")
public final class SearchRecordDao_Impl implements SearchRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchRecordBean> __insertionAdapterOfSearchRecordBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSearchMenuRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSearchCollectRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSearchCurMenuRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSearchCurCollectRecord;

  public SearchRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchRecordBean = new EntityInsertionAdapter<SearchRecordBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `search_record` (`record`,`type`,`autoId`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchRecordBean value) {
        if (value.getRecord() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecord());
        }
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getAutoId());
      }
    };
    this.__preparedStmtOfDeleteSearchMenuRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from search_record where type = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSearchCollectRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from search_record where type = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSearchCurMenuRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from search_record where record = ? and type = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSearchCurCollectRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from search_record where record = ? and type = 1";
        return _query;
      }
    };
  }

  @Override
  public void addSearchRecord(final SearchRecordBean... record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchRecordBean.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSearchMenuRecord() {
    __execute(__preparedStmtOfDeleteSearchMenuRecord, null);
  }

  @Override
  public void deleteSearchCollectRecord() {
    __execute(__preparedStmtOfDeleteSearchCollectRecord, null);
  }

  @Override
  public void deleteSearchCurMenuRecord(final String record) {
    __execute(__preparedStmtOfDeleteSearchCurMenuRecord, record);
  }

  @Override
  public void deleteSearchCurCollectRecord(final String record) {
    __execute(__preparedStmtOfDeleteSearchCurCollectRecord, record);
  }

  private void __execute(final SharedSQLiteStatement _shared, final String record) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = _shared.acquire();
    if (record != null) {
      _stmt.bindString(1, record);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      _shared.release(_stmt);
    }
  }

  @Override
  public SearchRecordBean containSearchMenuRecord(final String record) {
    final List<SearchRecordBean> _list = __readList("select * from search_record where record = ? and type = 0", record);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public SearchRecordBean containSearchCollectRecord(final String record) {
    final List<SearchRecordBean> _list = __readList("select * from search_record where record = ? and type = 1", record);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<SearchRecordBean> loadAllSearchMenuRecord() {
    return __readList("select * from search_record where type = 0", null);
  }

  @Override
  public List<SearchRecordBean> loadAllSearchCollectRecord() {
    return __readList("select * from search_record  where type = 1", null);
  }

  private List<SearchRecordBean> __readList(final String _sql, final String record) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, record == null ? 0 : 1);
    if (record != null) {
      _statement.bindString(1, record);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "record");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final List<SearchRecordBean> _result = new ArrayList<SearchRecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchRecordBean _item;
        _item = new SearchRecordBean();
        _item.setRecord(_cursor.getString(_cursorIndexOfRecord));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setAutoId(_cursor.getInt(_cursorIndexOfAutoId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
