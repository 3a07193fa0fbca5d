package com.velrivex.caipuapp.dao.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velrivex.caipuapp.dao.api.MenuDao;
import com.velrivex.caipuapp.dao.api.MenuDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of MenuDataBase, found by Room.databaseBuilder as MenuDataBase_Impl. Version 1
 * schema: the menu_data table and its unique index.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuDataBase_Impl extends MenuDataBase {
  private volatile MenuDao _menuDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `menu_data` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `cookbook_name` TEXT, `cookbookMajor` TEXT, `tips` TEXT, `author` TEXT, `collectNum` TEXT, `view` TEXT, `categoryName` TEXT, `subCategoryName` TEXT, `metarialList` TEXT, `stepList` TEXT, `cookbookTitleImg` TEXT, `cookbookTitleImgSmall` TEXT, `id` TEXT, `name` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_menu_data_title` ON `menu_data` (`title`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a41c6b2f8e0d4c51b7f3e9a2d6c08f15')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `menu_data`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(16);
        _columns.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("cookbook_name", new TableInfo.Column("cookbook_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("cookbookMajor", new TableInfo.Column("cookbookMajor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("tips", new TableInfo.Column("tips", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("collectNum", new TableInfo.Column("collectNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("view", new TableInfo.Column("view", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("subCategoryName", new TableInfo.Column("subCategoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("metarialList", new TableInfo.Column("metarialList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("stepList", new TableInfo.Column("stepList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("cookbookTitleImg", new TableInfo.Column("cookbookTitleImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("cookbookTitleImgSmall", new TableInfo.Column("cookbookTitleImgSmall", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(1);
        _indices.add(new TableInfo.Index("index_menu_data_title", true, Arrays.asList("title"), Arrays.asList("ASC")));
        final TableInfo _info = new TableInfo("menu_data", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(_db, "menu_data");
        if (! _info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "menu_data(com.velrivex.caipuapp.dao.bean.MenuBean).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a41c6b2f8e0d4c51b7f3e9a2d6c08f15", "a41c6b2f8e0d4c51b7f3e9a2d6c08f15");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "menu_data");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `menu_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MenuDao.class, new ArrayList<Class<?>>());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public MenuDao menuDao() {
    if (_menuDao != null) {
      return _menuDao;
    } else {
      synchronized(this) {
        if(_menuDao == null) {
          _menuDao = new MenuDao_Impl(this);
        }
        return _menuDao;
      }
    }
  }
}
