package com.weltaria.app;

/**
 * 文件下载进度回调
 */
public interface ILoadCallback {
    void loadPre(int totalBytes);

    void loading(int percent);

    void loadSuccess(String fullPath, int contentLength);

    void loadFail(int code, String msg);
}
