package com.calbetor.sdk.core.inner.base.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the download DAOs. Its helper opens the one database that holds the adinfo, threadinfo,
 * taskstate, task and resource tables.
 */
public abstract class BaseDao<T> {

    private static Helper sHelper;

    protected SQLiteOpenHelper dbHelper;

    public BaseDao(Context context) {
        dbHelper = helper(context.getApplicationContext());
    }

    // one helper for all DAOs, so that the tables are created once even when two threads open the database
    private static synchronized Helper helper(Context app) {
        if (sHelper == null || sHelper.app != app) {
            sHelper = new Helper(app);
        }
        return sHelper;
    }

    private static final class Helper extends SQLiteOpenHelper {
        final Context app;

        Helper(Context context) {
            super(context, "jm_download.db", null, 1);
            app = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table threadinfo(_id integer primary key autoincrement, id integer, tag text, url text, start integer, end integer, progress integer, finished integer)");
            db.execSQL("create table adinfo(id text primary key, clickid text, appname text, url text, pkgName text, appicon text, path text, apkmd5 text, dnm_start_urls text, downsucc text, insm_start_urls text, installsucc text, appactive text, time integer)");
            db.execSQL("create table taskstate(_id integer primary key autoincrement, id integer, url text, state integer)");
            db.execSQL("create table task(_id integer primary key autoincrement, url text, path text, time integer)");
            db.execSQL("create table resource(_id integer primary key autoincrement, url text, size integer, time integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
