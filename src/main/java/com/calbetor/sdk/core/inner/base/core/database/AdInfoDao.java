/*
 * Reads and writes rows of the adinfo table, one row per ad id, with columns such as url, pkgName,
 * path, apkmd5, time and several status strings. queryById turns every matching row into an AdInfo
 * object. save either inserts a new row or refreshes some columns of an existing one. updateField
 * and updatePackage change single columns by id. All access goes through the dbHelper inherited
 * from BaseDao.
 */
package com.calbetor.sdk.core.inner.base.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbetor.sdk.common.dynamic.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class AdInfoDao extends BaseDao<AdInfo>
{
    public AdInfoDao(Context context)
    {
        super(context);
    }

    /**
     * Returns every row whose id equals the argument, or an empty list when none match.
     */
    public final List<AdInfo> queryById(String id)
    {
        List<AdInfo> localList = new ArrayList();
        Cursor localCursor = dbHelper.getReadableDatabase().rawQuery("select * from adinfo where id = ?", new String[] { id });
        while (localCursor.moveToNext())
        {
            AdInfo ai = new AdInfo();
            ai.id = (localCursor.getString(localCursor.getColumnIndex("id")));
            ai.url = (localCursor.getString(localCursor.getColumnIndex("url")));
            ai.clickid = (localCursor.getString(localCursor.getColumnIndex("clickid")));
            ai.pkgName = (localCursor.getString(localCursor.getColumnIndex("pkgName")));
            ai.path = (localCursor.getString(localCursor.getColumnIndex("path")));
            ai.appName = (localCursor.getString(localCursor.getColumnIndex("appname")));
            ai.appIcon = (localCursor.getString(localCursor.getColumnIndex("appicon")));
            ai.apkMd5 = (localCursor.getString(localCursor.getColumnIndex("apkmd5")));
            ai.dnmStartUrls = (localCursor.getString(localCursor.getColumnIndex("dnm_start_urls")));
            ai.downSucc =  (localCursor.getString(localCursor.getColumnIndex("downsucc")));
            ai.insmStartUrls = (localCursor.getString(localCursor.getColumnIndex("insm_start_urls")));
            ai.installSucc = (localCursor.getString(localCursor.getColumnIndex("installsucc")));
            ai.appActive =  (localCursor.getString(localCursor.getColumnIndex("appactive")));
            // time is the only column read as a number; every other column is read as a string.
            ai.time = (localCursor.getLong(localCursor.getColumnIndex("time")));
            localList.add(ai);
        }
        localCursor.close();
        return localList;
    }

    /**
     * SQL parameters can bind values but not column names, so the field is matched against five
     * known names, each with its own statement. Any other field name, or an id with no row,
     * changes nothing.
     */
    public final void updateField(String id, String field, String value)
    {
        SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
        if ("dnm_start_urls".equals(field)) {
            localSQLiteDatabase.execSQL("update adinfo set dnm_start_urls = ?  where id = ? ", new Object[]{ value, id });
        }else if ("downsucc".equals(field))
        {
            localSQLiteDatabase.execSQL("update adinfo set downsucc = ?  where id = ? ", new Object[]{ value, id });
        }
        else if ("insm_start_urls".equals(field))
        {
            localSQLiteDatabase.execSQL("update adinfo set insm_start_urls = ?  where id = ? ", new Object[]{ value, id });
        }
        else if ("installsucc".equals(field))
        {
            localSQLiteDatabase.execSQL("update adinfo set installsucc = ?  where id = ? ", new Object[]{ value, id });
        }
        else if ("appactive".equals(field))
        {
            localSQLiteDatabase.execSQL("update adinfo set appactive = ?  where id = ? ", new Object[]{ value, id });
        }
    }

    public final void save(AdInfo adInfo)
    {
        SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
        Cursor localCursor = localSQLiteDatabase.rawQuery("select * from adinfo where id = ?", new String[] { adInfo.id });
        // Example: saving an id that already exists updates only appname, clickid, url, appicon,
        // apkmd5 and time, and keeps pkgName, path and the five status columns. A new id inserts
        // all fourteen columns from the object.
        if ((localCursor != null) && (localCursor.getCount() > 0))
        {
            localSQLiteDatabase.execSQL("update adinfo set  appname=?,clickid=?,url=?,appicon=?,apkmd5=?,time=? where id = ? ", new Object[] { adInfo.appName, adInfo.clickid, adInfo.url, adInfo.appIcon, adInfo.apkMd5, Long.valueOf(adInfo.time), adInfo.id });
            LogUtil.d("update");
        }
        else
        {
            localSQLiteDatabase.execSQL("insert into adinfo(id,clickid,appname,url,pkgName,appicon,path,apkmd5,dnm_start_urls,downsucc,insm_start_urls,installsucc,appactive,time) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { adInfo.id, adInfo.clickid, adInfo.appName, adInfo.url, adInfo.pkgName, adInfo.appIcon, adInfo.path, adInfo.apkMd5, adInfo.dnmStartUrls, adInfo.downSucc, adInfo.insmStartUrls, adInfo.installSucc, adInfo.appActive, Long.valueOf(adInfo.time) });
            LogUtil.d("insert");
        }
        // The cursor is closed after either branch; a failure while closing is only logged.
        if (localCursor != null) {
            try {
                localCursor.close();
            } catch (Exception e) {
                LogUtil.d(e.toString());
            }
        }
    }

    /**
     * Overwrites pkgName and path together for the row with this id.
     */
    public final void updatePackage(String id, String path, String pkgName)
    {
        this.dbHelper.getWritableDatabase().execSQL("update adinfo set pkgName = ? , path = ? where id = ? ", new Object[] { pkgName, path, id });
    }
}
