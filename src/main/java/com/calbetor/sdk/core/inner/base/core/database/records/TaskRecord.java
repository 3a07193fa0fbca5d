package com.calbetor.sdk.core.inner.base.core.database.records;

/**
 * A started download task: its url and the file it goes to.
 */
public final class TaskRecord {
    public String url;
    public String path;
    public long time;
}
