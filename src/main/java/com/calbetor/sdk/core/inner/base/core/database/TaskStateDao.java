package com.calbetor.sdk.core.inner.base.core.database;

import android.content.Context;
import android.database.Cursor;

/**
 * Access to the taskstate table.
 */
public final class TaskStateDao extends BaseDao<TaskState> {

    public TaskStateDao(Context context) {
        super(context);
    }

    /**
     * Returns null when no row matches.
     */
    public final TaskState query(int id, String url) {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select id, url, state from taskstate where id = ? and url = ?",
                new String[]{String.valueOf(id), url});
        TaskState taskState = null;
        if (cursor.moveToFirst()) {
            taskState = new TaskState(cursor.getInt(0), cursor.getString(1), cursor.getInt(2));
        }
        cursor.close();
        return taskState;
    }

    public final void insert(TaskState taskState) {
        dbHelper.getWritableDatabase().execSQL("insert into taskstate(id, url, state) values(?, ?, ?)",
                new Object[]{taskState.id, taskState.url, taskState.state});
    }

    public final void updateState(String url, int state) {
        dbHelper.getWritableDatabase().execSQL("update taskstate set state = ? where url = ?", new Object[]{state, url});
    }
}
