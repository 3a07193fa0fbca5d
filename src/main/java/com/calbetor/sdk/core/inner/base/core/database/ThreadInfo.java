/*
 * Plain record of one download worker, keyed by url and id, with start and end bounds and progress
 * and finished counters; ThreadInfoDao stores it as a threadinfo row.
 */
package com.calbetor.sdk.core.inner.base.core.database;

public final class ThreadInfo {
    public int id;

    public String tag;

    public String url;

    public long start;

    public long end;

    public long progress;

    public long finished;

    /**
     * finished is set to 0 and progress keeps its default of 0.
     */
    public ThreadInfo(int id, String tag, String url, long start, long end) {
        this.id = id;
        this.tag = tag;
        this.url = url;
        this.start = start;
        this.end = end;
        this.finished = 0L;
    }

    public ThreadInfo() {}

    @Override
    public final String toString() {
        return "ThreadInfo{id=" + this.id + ", tag='" + this.tag + '\'' + ", uri='" + this.url + '\'' + ", start=" + this.start + ", end=" + this.end + ", progress=" + this.progress + ", finished=" + this.finished + '}';
    }
}
