/*
 * Process-wide facade over the download database: a single instance creates one DAO per table, and
 * each instance method forwards to one of them. The instance methods are synchronized on the
 * singleton, so calls made through it do not run at the same time. The DAOs are held in static
 * fields, which the private constructor fills through init.
 */
package com.calbetor.sdk.core.inner.base.core.database;

import android.content.Context;

import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.base.core.database.records.ResourceDao;
import com.calbetor.sdk.core.inner.base.core.database.records.ResourceRecord;
import com.calbetor.sdk.core.inner.base.core.database.records.TaskDao;
import com.calbetor.sdk.core.inner.base.core.database.records.TaskRecord;

import java.util.List;

public final class DownloadManager
{
    private static DownloadManager instance;
    private static TaskStateDao taskStateDao;
    private static AdInfoDao adInfoDao;
    private static TaskDao taskDao;
    private static ThreadInfoDao threadInfoDao;
    private static ResourceDao resourceDao;

    /**
     * Uses Utils.getContext, so that context must be available when getInstance first runs.
     */
    private DownloadManager()
    {
        init(Utils.getContext());
    }

    public static synchronized DownloadManager getInstance()
    {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Static and not synchronized, and it reads the static threadInfoDao, so getInstance must have
     * been called at least once before. Only progress and finished change, on the row that matches
     * the thread's url and id.
     */
    public static void updateThreadProgress(ThreadInfo threadInfo)
    {
        threadInfoDao.updateProgress(threadInfo.url, threadInfo.id, threadInfo.progress, threadInfo.finished);
    }

    private synchronized void init(Context context)
    {
        threadInfoDao = new ThreadInfoDao(context);
        taskStateDao = new TaskStateDao(context);
        adInfoDao = new AdInfoDao(context);
        taskDao = new TaskDao(context);
        resourceDao = new ResourceDao(context);
    }

    /**
     * Empties only the table behind ResourceDao; the other tables stay as they are.
     */
    public final synchronized void clearLogs()
    {
        resourceDao.clear();
    }

    /**
     * Deletes every thread row for this url; task states and ad info are left alone.
     */
    public final synchronized void delete(String url)
    {
        threadInfoDao.delete(url);
    }

    public final synchronized void deleteAllTasks()
    {
        taskDao.delete();
    }

    public final synchronized List<TaskRecord> queryAllTasks()
    {
        return taskDao.queryAll();
    }

    public final synchronized List<AdInfo> queryAdInfos(String id)
    {
        return adInfoDao.queryById(id);
    }

    public final synchronized List<ResourceRecord> queryAllResources()
    {
        return resourceDao.queryAll();
    }

    public final synchronized TaskState queryTaskState(int id, String url)
    {
        return taskStateDao.query(id, url);
    }

    public final synchronized List<ThreadInfo> queryThreadInfos(String url)
    {
        return threadInfoDao.queryByUrl(url);
    }

    public final synchronized void saveAdInfo(AdInfo adInfo)
    {
        adInfoDao.save(adInfo);
    }

    public final synchronized void saveTask(TaskRecord taskRecord)
    {
        taskDao.insert(taskRecord);
    }

    public final synchronized void saveResource(ResourceRecord resourceRecord)
    {
        resourceDao.insert(resourceRecord);
    }

    public final synchronized void saveTaskState(TaskState taskState)
    {
        taskStateDao.insert(taskState);
    }

    public final synchronized void saveThreadInfo(ThreadInfo threadInfo)
    {
        threadInfoDao.insert(threadInfo);
    }

    public final synchronized void updateAdField(String id, String field, String value)
    {
        adInfoDao.updateField(id, field, value);
    }

    /**
     * Writes only the path and pkgName of the given AdInfo, matched by its id.
     */
    public final synchronized void updateAdPackage(AdInfo adInfo)
    {
        adInfoDao.updatePackage(adInfo.id, adInfo.path, adInfo.pkgName);
    }

    /**
     * Matches on url and writes state; the TaskState's id is not passed to the DAO.
     */
    public final synchronized void updateTaskState(TaskState taskState)
    {
        taskStateDao.updateState(taskState.url, taskState.state);
    }
}
