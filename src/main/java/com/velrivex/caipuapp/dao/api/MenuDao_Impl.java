/*
 * Stores and reads recipe records in the `menu_data` SQLite table through a Room database, mapping
 * each row to a `MenuBean` and back. On the write path, `bind` copies sixteen bean fields into an
 * INSERT OR REPLACE statement. The material and step lists are first turned into strings by the
 * two converter instances, and the read paths turn those strings back into lists. Every write runs
 * in its own transaction, and every read maps cursor columns by name. Pooled and shared statements
 * must be released in `finally` blocks so they can be reused.
 */
package com.velrivex.caipuapp.dao.api;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velrivex.caipuapp.dao.bean.MenuBean;
import com.velrivex.caipuapp.dao.convert.MaterialConvert;
import com.velrivex.caipuapp.dao.convert.StepConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements `MenuDao` against one `RoomDatabase`; all methods are blocking and run on the
 * caller's thread, with no locking of their own beyond the database transactions they open.
 */
@SuppressWarnings("unchecked")
public final class MenuDao_Impl implements MenuDao {
  /**
   * Database handle used for every query, transaction and statement compilation in this class; it
   * is passed in once by the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert SQL and the column binding for a `MenuBean`; `addNewMenu` delegates each
   * insert to it.
   */
  private final EntityInsertionAdapter<MenuBean> __insertionAdapterOfMenuBean;

  /**
   * Shared converter that turns the material list into a single string column on insert and back
   * into a list when rows are read.
   */
  private final MaterialConvert __materialConvert = new MaterialConvert();

  /**
   * Same role as the material converter, but for the step list column `stepList`.
   */
  private final StepConvert __stepConvert = new StepConvert();

  /**
   * Reusable compiled statement for clearing the table; `deleteAll` must pair each `acquire` with
   * a `release` or later calls cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the insertion adapter and the shared delete statement up front; both only hold SQL text
   * until first used against the database.
   */
  public MenuDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMenuBean = new EntityInsertionAdapter<MenuBean>(__db) {
      @Override
      public String createQuery() {
        // When `autoId` is 0, `nullif` turns it into NULL; any other value is written as given.
        // With OR REPLACE, a row that collides on a unique constraint is replaced instead of
        // raising an error.
        return "INSERT OR REPLACE INTO `menu_data` (`autoId`,`title`,`cookbook_name`,`cookbookMajor`,`tips`,`author`,`collectNum`,`view`,`categoryName`,`subCategoryName`,`metarialList`,`stepList`,`cookbookTitleImg`,`cookbookTitleImgSmall`,`id`,`name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MenuBean value) {
        // Bound as a long with no null branch; a value of 0 becomes NULL through the `nullif` in
        // the SQL.
        stmt.bindLong(1, value.getAutoId());
        // Each nullable string field is bound as SQL NULL rather than an empty string, so reads
        // get `null` back for it.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getCookbookName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCookbookName());
        }
        if (value.getCookbookMajor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCookbookMajor());
        }
        if (value.getTips() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTips());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAuthor());
        }
        if (value.getCollectNum() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCollectNum());
        }
        if (value.getView() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getView());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCategoryName());
        }
        if (value.getSubCategoryName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSubCategoryName());
        }
        final String _tmp;
        // The converter decides the stored text for the material list; a null result is stored as
        // NULL in column 11.
        _tmp = __materialConvert.objectToString(value.getMetarialList());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1;
        // Step list is serialized the same way into column 12; the reading methods decode it with
        // the same converter instance.
        _tmp_1 = __stepConvert.objectToString(value.getStepList());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        if (value.getCookbookTitleImg() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCookbookTitleImg());
        }
        if (value.getCookbookTitleImgSmall() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCookbookTitleImgSmall());
        }
        if (value.getId() == null) {
          // `id` is a text column separate from the integer `autoId` bound at index 1.
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getName());
        }
      }
    };
    // Compiled lazily and shared across calls because the SQL never changes, unlike the
    // variable-length SQL built in `delete`.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  from menu_data";
        return _query;
      }
    };
  }

  @Override
  public void addNewMenu(final MenuBean... menuBeans) {
    // Room's guard against running this blocking call while a suspending transaction is active on
    // the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMenuBean.insert(menuBeans);
      // Without this call `endTransaction` rolls back, so an exception from `insert` skips it and
      // discards every row inserted so far.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String... title) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete  from menu_data where title = ");
    // Appends one `?` per argument, so the SQL text depends on the argument count and is compiled
    // fresh on each call instead of using a shared statement.
    StringUtil.appendPlaceholders(_stringBuilder, title.length);
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : title) {
      // A null element is bound as NULL, and SQL `title = NULL` is never true, so it deletes
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The statement is compiled and bound before the transaction opens; only the execution itself
    // is wrapped.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after `endTransaction` so the shared statement is returned even if execution
      // throws; skipping this leaves it held and forces recompilation.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public MenuBean findById(final String title) {
    final String _sql = "select * from menu_data where title = ?";
    // Takes a pooled query object sized for one argument; it goes back to the pool in the
    // `finally` block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal, so the cursor
    // must be closed here after mapping.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once per query, and a missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCookbookName = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbook_name");
      final int _cursorIndexOfCookbookMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbookMajor");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCollectNum = CursorUtil.getColumnIndexOrThrow(_cursor, "collectNum");
      final int _cursorIndexOfView = CursorUtil.getColumnIndexOrThrow(_cursor, "view");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfSubCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "subCategoryName");
      final int _cursorIndexOfMetarialList = CursorUtil.getColumnIndexOrThrow(_cursor, "metarialList");
      final int _cursorIndexOfStepList = CursorUtil.getColumnIndexOrThrow(_cursor, "stepList");
      final int _cursorIndexOfCookbookTitleImg = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbookTitleImg");
      final int _cursorIndexOfCookbookTitleImgSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbookTitleImgSmall");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final MenuBean _result;
      // Only the first row is mapped; if several rows share the title, the rest are ignored and
      // which one comes first is up to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new MenuBean();
        // `autoId` is read as an int; a NULL in that column reads back as 0.
        _result.setAutoId(_cursor.getInt(_cursorIndexOfAutoId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setCookbookName(_cursor.getString(_cursorIndexOfCookbookName));
        _result.setCookbookMajor(_cursor.getString(_cursorIndexOfCookbookMajor));
        _result.setTips(_cursor.getString(_cursorIndexOfTips));
        _result.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        _result.setCollectNum(_cursor.getString(_cursorIndexOfCollectNum));
        _result.setView(_cursor.getString(_cursorIndexOfView));
        _result.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        _result.setSubCategoryName(_cursor.getString(_cursorIndexOfSubCategoryName));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMetarialList);
        // Decodes the stored material text back into a list with the same converter used on
        // insert, keeping the round trip symmetric.
        _result.setMetarialList(__materialConvert.stringToObject(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfStepList);
        _result.setStepList(__stepConvert.stringToObject(_tmp_1));
        _result.setCookbookTitleImg(_cursor.getString(_cursorIndexOfCookbookTitleImg));
        _result.setCookbookTitleImgSmall(_cursor.getString(_cursorIndexOfCookbookTitleImgSmall));
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool; it must not be touched after this.
      _statement.release();
    }
  }

  @Override
  public List<MenuBean> findByMajor(final String major) {
    // SQLite's LIKE ignores ASCII case by default, and any `%` or `_` inside `major` acts as a
    // wildcard, not a literal. If `major` is null, the concatenation is NULL, so no row matches.
    final String _sql = "select * from menu_data where cookbookMajor like '%' ||  ?  || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (major == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, major);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCookbookName = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbook_name");
      final int _cursorIndexOfCookbookMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbookMajor");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCollectNum = CursorUtil.getColumnIndexOrThrow(_cursor, "collectNum");
      final int _cursorIndexOfView = CursorUtil.getColumnIndexOrThrow(_cursor, "view");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfSubCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "subCategoryName");
      final int _cursorIndexOfMetarialList = CursorUtil.getColumnIndexOrThrow(_cursor, "metarialList");
      final int _cursorIndexOfStepList = CursorUtil.getColumnIndexOrThrow(_cursor, "stepList");
      final int _cursorIndexOfCookbookTitleImg = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbookTitleImg");
      final int _cursorIndexOfCookbookTitleImgSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbookTitleImgSmall");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Presized from the cursor's row count so adding each mapped row does not grow the list.
      final List<MenuBean> _result = new ArrayList<MenuBean>(_cursor.getCount());
      // `moveToNext` starts before the first row, so every row, including the first, is visited
      // exactly once.
      while(_cursor.moveToNext()) {
        final MenuBean _item;
        _item = new MenuBean();
        _item.setAutoId(_cursor.getInt(_cursorIndexOfAutoId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setCookbookName(_cursor.getString(_cursorIndexOfCookbookName));
        _item.setCookbookMajor(_cursor.getString(_cursorIndexOfCookbookMajor));
        _item.setTips(_cursor.getString(_cursorIndexOfTips));
        _item.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        _item.setCollectNum(_cursor.getString(_cursorIndexOfCollectNum));
        _item.setView(_cursor.getString(_cursorIndexOfView));
        _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        _item.setSubCategoryName(_cursor.getString(_cursorIndexOfSubCategoryName));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMetarialList);
        _item.setMetarialList(__materialConvert.stringToObject(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfStepList);
        // Each row gets its own decoded step list from the shared converter.
        _item.setStepList(__stepConvert.stringToObject(_tmp_1));
        _item.setCookbookTitleImg(_cursor.getString(_cursorIndexOfCookbookTitleImg));
        _item.setCookbookTitleImgSmall(_cursor.getString(_cursorIndexOfCookbookTitleImgSmall));
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        // Rows are appended in cursor order; the SQL has no ORDER BY, so the order is whatever
        // SQLite returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MenuBean> findByName(final String name) {
    final String _sql = "select * from menu_data where cookbook_name like '%' ||  ?  || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Bound as a plain parameter and wrapped with `%` by SQL concatenation, so the wildcards
      // never need to be added on the Java side.
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCookbookName = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbook_name");
      final int _cursorIndexOfCookbookMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbookMajor");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCollectNum = CursorUtil.getColumnIndexOrThrow(_cursor, "collectNum");
      final int _cursorIndexOfView = CursorUtil.getColumnIndexOrThrow(_cursor, "view");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfSubCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "subCategoryName");
      final int _cursorIndexOfMetarialList = CursorUtil.getColumnIndexOrThrow(_cursor, "metarialList");
      final int _cursorIndexOfStepList = CursorUtil.getColumnIndexOrThrow(_cursor, "stepList");
      final int _cursorIndexOfCookbookTitleImg = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbookTitleImg");
      final int _cursorIndexOfCookbookTitleImgSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbookTitleImgSmall");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Capacity comes from `getCount`, which may make the cursor count all matching rows before
      // iteration begins.
      final List<MenuBean> _result = new ArrayList<MenuBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MenuBean _item;
        _item = new MenuBean();
        _item.setAutoId(_cursor.getInt(_cursorIndexOfAutoId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setCookbookName(_cursor.getString(_cursorIndexOfCookbookName));
        _item.setCookbookMajor(_cursor.getString(_cursorIndexOfCookbookMajor));
        _item.setTips(_cursor.getString(_cursorIndexOfTips));
        _item.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        _item.setCollectNum(_cursor.getString(_cursorIndexOfCollectNum));
        _item.setView(_cursor.getString(_cursorIndexOfView));
        _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        _item.setSubCategoryName(_cursor.getString(_cursorIndexOfSubCategoryName));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMetarialList);
        // Material text decoded per row; how null or malformed text is handled is left to the
        // converter.
        _item.setMetarialList(__materialConvert.stringToObject(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfStepList);
        _item.setStepList(__stepConvert.stringToObject(_tmp_1));
        _item.setCookbookTitleImg(_cursor.getString(_cursorIndexOfCookbookTitleImg));
        _item.setCookbookTitleImgSmall(_cursor.getString(_cursorIndexOfCookbookTitleImgSmall));
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor is closed before the statement is released so that no open cursor still refers to a
      // pooled statement.
      _statement.release();
    }
  }

  @Override
  public List<MenuBean> loadAll() {
    final String _sql = "select * from menu_data";
    // Acquired with zero arguments since the SQL has no placeholders; nothing is bound before
    // running it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCookbookName = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbook_name");
      final int _cursorIndexOfCookbookMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbookMajor");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCollectNum = CursorUtil.getColumnIndexOrThrow(_cursor, "collectNum");
      final int _cursorIndexOfView = CursorUtil.getColumnIndexOrThrow(_cursor, "view");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfSubCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "subCategoryName");
      final int _cursorIndexOfMetarialList = CursorUtil.getColumnIndexOrThrow(_cursor, "metarialList");
      final int _cursorIndexOfStepList = CursorUtil.getColumnIndexOrThrow(_cursor, "stepList");
      final int _cursorIndexOfCookbookTitleImg = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbookTitleImg");
      final int _cursorIndexOfCookbookTitleImgSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "cookbookTitleImgSmall");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<MenuBean> _result = new ArrayList<MenuBean>(_cursor.getCount());
      // Same per-row mapping as the search methods; a change to the table's columns must be
      // repeated in all four read methods and in `bind`.
      while(_cursor.moveToNext()) {
        final MenuBean _item;
        _item = new MenuBean();
        _item.setAutoId(_cursor.getInt(_cursorIndexOfAutoId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setCookbookName(_cursor.getString(_cursorIndexOfCookbookName));
        _item.setCookbookMajor(_cursor.getString(_cursorIndexOfCookbookMajor));
        _item.setTips(_cursor.getString(_cursorIndexOfTips));
        _item.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        _item.setCollectNum(_cursor.getString(_cursorIndexOfCollectNum));
        _item.setView(_cursor.getString(_cursorIndexOfView));
        _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        _item.setSubCategoryName(_cursor.getString(_cursorIndexOfSubCategoryName));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMetarialList);
        _item.setMetarialList(__materialConvert.stringToObject(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfStepList);
        // Step list decoded with the same converter used on insert.
        _item.setStepList(__stepConvert.stringToObject(_tmp_1));
        _item.setCookbookTitleImg(_cursor.getString(_cursorIndexOfCookbookTitleImg));
        _item.setCookbookTitleImgSmall(_cursor.getString(_cursorIndexOfCookbookTitleImgSmall));
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _result.add(_item);
      }
      // The list is built fresh on each call, so changing it does not alter the table.
      return _result;
    } finally {
      // Runs even when mapping throws, such as when a column name is missing, so the cursor and
      // pooled query are never leaked.
      _cursor.close();
      _statement.release();
    }
  }
}
