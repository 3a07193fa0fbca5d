package com.calbetor.sdk.core.inner.base.core.database.records;

import android.content.Context;
import android.database.Cursor;

import com.calbetor.sdk.core.inner.base.core.database.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the resource table.
 */
public final class ResourceDao extends BaseDao<ResourceRecord> {

    public ResourceDao(Context context) {
        super(context);
    }

    public final void insert(ResourceRecord record) {
        dbHelper.getWritableDatabase().execSQL("insert into resource(url, size, time) values(?, ?, ?)",
                new Object[]{record.url, record.size, record.time});
    }

    public final List<ResourceRecord> queryAll() {
        List<ResourceRecord> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select url, size, time from resource", null);
        while (cursor.moveToNext()) {
            ResourceRecord record = new ResourceRecord();
            record.url = cursor.getString(0);
            record.size = cursor.getLong(1);
            record.time = cursor.getLong(2);
            list.add(record);
        }
        cursor.close();
        return list;
    }

    public final void clear() {
        dbHelper.getWritableDatabase().execSQL("delete from resource");
    }
}
