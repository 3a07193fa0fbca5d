package com.calbetor.sdk.core.inner.base.core.database;

/**
 * State of one download task, keyed by url. state holds the notification state (0 to 4).
 */
public final class TaskState {
    public int id;
    public String url;
    public int state;

    public TaskState(int id, String url, int state) {
        this.id = id;
        this.url = url;
        this.state = state;
    }
}
