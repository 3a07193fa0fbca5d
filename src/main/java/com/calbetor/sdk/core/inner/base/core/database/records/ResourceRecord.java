package com.calbetor.sdk.core.inner.base.core.database.records;

/**
 * A finished download: its url and size in bytes.
 */
public final class ResourceRecord {
    public String url;
    public long size;
    public long time;
}
