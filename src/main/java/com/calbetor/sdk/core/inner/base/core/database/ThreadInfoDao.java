/*
 * Maps ThreadInfo objects to rows of the threadinfo table, where a row is identified by its url
 * and id together. Rows are inserted whole, read back per url, updated only in progress and
 * finished, and deleted per url. Each method opens its database through the dbHelper inherited
 * from BaseDao.
 */
package com.calbetor.sdk.core.inner.base.core.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class ThreadInfoDao extends BaseDao<ThreadInfo>
{
    public ThreadInfoDao(Context context)
    {
        super(context);
    }

    /**
     * Inserts without first checking for an existing row with the same url and id.
     */
    public final void insert(ThreadInfo threadInfo)
    {
        this.dbHelper.getWritableDatabase().execSQL("insert into threadinfo(id, tag , url, start, end, progress, finished) values(?, ?, ? , ?, ?,?, ?)", new Object[] { Integer.valueOf(threadInfo.id), threadInfo.tag, threadInfo.url, Long.valueOf(threadInfo.start), Long.valueOf(threadInfo.end), Long.valueOf(threadInfo.progress), Long.valueOf(threadInfo.finished) });
    }

    /**
     * Returns every thread row of one download in cursor order, or an empty list when the url has
     * no rows.
     */
    public final List<ThreadInfo> queryByUrl(String url)
    {
        List<ThreadInfo> localArrayList = new ArrayList();
        Cursor localCursor = this.dbHelper.getReadableDatabase().rawQuery("select * from threadinfo where url = ?", new String[] { url });
        while (localCursor.moveToNext())
        {
            ThreadInfo localThreadInfo = new ThreadInfo();
            localThreadInfo.id = localCursor.getInt(localCursor.getColumnIndex("id"));
            localThreadInfo.tag = localCursor.getString(localCursor.getColumnIndex("tag"));
            localThreadInfo.url = localCursor.getString(localCursor.getColumnIndex("url"));
            localThreadInfo.end = localCursor.getLong(localCursor.getColumnIndex("end"));
            localThreadInfo.start = localCursor.getLong(localCursor.getColumnIndex("start"));
            localThreadInfo.progress = localCursor.getLong(localCursor.getColumnIndex("progress"));
            localThreadInfo.finished = localCursor.getLong(localCursor.getColumnIndex("finished"));
            localArrayList.add(localThreadInfo);
        }
        localCursor.close();
        return localArrayList;
    }

    public final void delete(String url)
    {
        // Removes all thread rows of the download at once, whatever their ids.
        this.dbHelper.getWritableDatabase().execSQL("delete from threadinfo where url = ?", new Object[] { url });
    }

    /**
     * Matches url and id together, so a thread with the same id under another url is not touched.
     */
    public final void updateProgress(String url, int threadId, long progress, long finished)
    {
        this.dbHelper.getWritableDatabase().execSQL("update threadinfo set finished = ? , progress = ? where url = ? and id = ? ", new Object[] { Long.valueOf(finished), Long.valueOf(progress), url, Integer.valueOf(threadId) });
    }
}
