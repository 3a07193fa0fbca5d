/*
 * Downloads files over HTTP in the background, one AsyncTask per URL, resuming from the bytes
 * already in the target file. A process-wide singleton keeps a concurrent map from URL to task.
 * load starts a task for a URL, or redirects the callback of one still running. A finished task
 * cancels itself in onPostExecute, so cancelled entries count as free and are pruned by load and
 * checkHasMaxTaskLimit. Results reach an ILoadCallback: loadPre on the worker thread, the other
 * methods on the main thread.
 */
package com.weltaria.app.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.weltaria.app.ILoadCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloadManager {

    public static final String TAG = "AppInCallViewManager";

    private static FileDownloadManager instance;
    /**
     * Entries stay in the map after their download ends and leave only when a later sweep finds
     * them cancelled.
     */
    private Map<String, VideoDownloadTask> taskMapCache; // key:下载地址  value:下载asyncTask
    private static final int MAX_TASK_COUNT = 3;


    private FileDownloadManager() {
    }

    /**
     * The file's current length is the resume offset for doDownload and the final size reported by
     * onPostExecute.
     */
    private static int getFileSize(String destUrl) {
        File file = new File(destUrl);
        int sizeCount = 0;
        if (!file.exists()) {
            // 如果文件不存在，则下载进度为0
            return 0;
        } else {
            sizeCount = (int) file.length();
        }

        return sizeCount;
    }

    public static FileDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cancelled tasks, which include finished ones, are pruned first, so only downloads still in
     * flight count toward the limit of three.
     */
    public boolean checkHasMaxTaskLimit() {
        for (String key : getTaskMapCache().keySet()) {
            if (getTaskMapCache().get(key) != null) {
                if (getTaskMapCache().get(key).isCancelled()) {
                    getTaskMapCache().remove(key);
                }
            }
        }
        return getTaskMapCache().size() >= MAX_TASK_COUNT;
    }

    /**
     * True only while the URL has a task that is not cancelled; since onPostExecute cancels a task
     * on completion, a finished download reads as not loading.
     */
    public boolean checkLoading(String url) {
        if (getTaskMapCache().containsKey(url)) {
            VideoDownloadTask newTask = getTaskMapCache().get(url);
            if (newTask != null) {
                if (newTask.isCancelled()) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public Map<String, VideoDownloadTask> getTaskMapCache() {
        if (null == taskMapCache) {
            taskMapCache = new ConcurrentHashMap<String, VideoDownloadTask>();
        }
        return taskMapCache;
    }

    /**
     * With no entry or a cancelled one, a new task starts and replaces the entry. With a live one,
     * downloading continues and only its callback is swapped, so the earlier callback hears
     * nothing further. The task limit is not checked here.
     */
    public void load(Context context, String url, String fileName, int fileRealSize, ILoadCallback contacts) {
        if (getTaskMapCache().containsKey(url)) {
            VideoDownloadTask newTask = getTaskMapCache().get(url);
            if (newTask != null) {
                if (newTask.isCancelled()) {
                    VideoDownloadTask task = new VideoDownloadTask(fileName, fileRealSize, contacts);

                    task.execute(url);
                    getTaskMapCache().put(url, task);
                } else {
                    newTask.setCallback(contacts);
                }
            } else {
                VideoDownloadTask task = new VideoDownloadTask(fileName, fileRealSize, contacts);

                task.execute(url);
                getTaskMapCache().put(url, task);
            }
        } else {
            VideoDownloadTask task = new VideoDownloadTask(fileName, fileRealSize, contacts);

            task.execute(url);
            getTaskMapCache().put(url, task);
        }
        for (String key : getTaskMapCache().keySet()) {
            if (getTaskMapCache().get(key) != null) {
                if (getTaskMapCache().get(key).isCancelled()) {
                    getTaskMapCache().remove(key);
                }
            }
        }
    }


    public static class VideoDownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Content length of the current response: the remaining bytes for a 206 reply, the whole
         * file for a 200 reply, or -1 when the server sends none.
         */
        private int fileLength;
        private int fileRealSize; // 文件真实大小
        String fullPath;
        ILoadCallback callback;

        public VideoDownloadTask(String fullPath,int fileRealSize, ILoadCallback callback) {
            this.fullPath = fullPath;
            this.fileRealSize = fileRealSize;
            this.callback = callback;
        }

        /**
         * Returns "SUCCESS", an error text, or null when cancelled mid-transfer. RandomAccessFile
         * lets writing start at the resume offset instead of the file's start.
         */
        private String doDownload(String downloadUrl) {
            String error = null;
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            RandomAccessFile outputStream = null;
            int ready = getFileSize(fullPath);
            try {
                URL url = new URL(downloadUrl);
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");
                if (ready > 0) {
                    urlConnection.setRequestProperty("Range", "bytes=" + ready + "-");// 设置获取实体数据的范围,  支持断点续传
                }
                urlConnection.setConnectTimeout(10 * 1000);
                urlConnection.setReadTimeout(10 * 1000);

                urlConnection.connect();

                if (ready > 0 && urlConnection.getResponseCode() == 416) {
                    // The requested range starts at or past the end, so the file is already complete.
                    return "SUCCESS";
                }

                // Both 206 (range honoured) and 200 (full body) are accepted; any other status,
                // such as 404, is returned as text and ends up in loadFail.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL
                        && urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + urlConnection.getResponseCode()
                            + " " + urlConnection.getResponseMessage();
                }
                fileLength = urlConnection.getContentLength();
                fileRealSize = fileRealSize > 0 ? fileRealSize: fileLength;
                if (callback != null) {
                    // This runs on the background thread, unlike loading, loadSuccess and
                    // loadFail, which AsyncTask calls on the main thread.
                    callback.loadPre(fileRealSize);
                }
                inputStream = urlConnection.getInputStream();
                outputStream = new RandomAccessFile(fullPath, "rw");
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The whole body was sent, so it replaces any bytes already saved.
                    ready = 0;
                    outputStream.setLength(0);
                }
                outputStream.seek(ready);
                byte[] bytes = new byte[4 * 1024];
                long total = 0;
                int count = 0;
                while (true) {
                    count = inputStream.read(bytes);
                    if (count == -1) {
                        break;
                    }
                    // Checked after each read but before the write, so the chunk just read is
                    // never written; the return still runs the finally block.
                    if (isCancelled()) {
                        inputStream.close();
                        return null;
                    }
                    total += count;
                    if (fileLength > 0) {
                        // Bytes saved before this response are added back for an overall
                        // percentage. Example: fileRealSize 1000, 400 already saved, a 206 reply
                        // of 600 bytes; after 300 are read, (300 + 1000 - 600) * 100 / 1000 = 70.
                        // Skipped when the length is unknown.
                        publishProgress((int) ((total + fileRealSize - fileLength) * 100 / fileRealSize));
                    }
                    outputStream.write(bytes, 0, count);
                }
            } catch (Exception e) {
                error = e.toString();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            if (error == null) {
                return "SUCCESS";
            }
            return error;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * load calls this when the same URL is requested again while running; later progress and
         * the result go only to the new callback.
         */
        public void setCallback(ILoadCallback callback) {
            this.callback = callback;
        }

        /**
         * Any result other than "SUCCESS" triggers one more attempt, which re-reads the file size
         * and resumes after whatever the first attempt wrote.
         */
        @Override
        protected String doInBackground(String... params) {
            String result = doDownload(params[0]);
            if ("SUCCESS".equals(result)) {
                return result;
            } else {// 失败了 尝试再次下载一遍
                result = doDownload(params[0]);
                return result;
            }

        }

        @Override
        protected void onPostExecute(String reslut) {
            super.onPostExecute(reslut);
            // Marks the finished task as cancelled, so checkLoading reports false and load treats
            // the URL as free to download again.
            cancel(false);
            if ("SUCCESS".equals(reslut)) {
                if (callback != null) {
                    callback.loadSuccess(this.fullPath, getFileSize(this.fullPath));
                }
            } else {
                if (callback != null) {
                    // Failures always carry code -1, with the HTTP status or exception text as the
                    // message.
                    callback.loadFail(-1, reslut);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (callback != null) {
                callback.loading(values[0]);
            }
        }
    }
}
