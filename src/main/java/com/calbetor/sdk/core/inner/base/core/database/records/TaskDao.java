package com.calbetor.sdk.core.inner.base.core.database.records;

import android.content.Context;
import android.database.Cursor;

import com.calbetor.sdk.core.inner.base.core.database.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the task table.
 */
public final class TaskDao extends BaseDao<TaskRecord> {

    public TaskDao(Context context) {
        super(context);
    }

    public final void insert(TaskRecord record) {
        dbHelper.getWritableDatabase().execSQL("insert into task(url, path, time) values(?, ?, ?)",
                new Object[]{record.url, record.path, record.time});
    }

    public final List<TaskRecord> queryAll() {
        List<TaskRecord> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select url, path, time from task", null);
        while (cursor.moveToNext()) {
            TaskRecord record = new TaskRecord();
            record.url = cursor.getString(0);
            record.path = cursor.getString(1);
            record.time = cursor.getLong(2);
            list.add(record);
        }
        cursor.close();
        return list;
    }

    public final void delete() {
        dbHelper.getWritableDatabase().execSQL("delete from task");
    }
}
