package com.lorlatra.common.appupdate.listener;

import java.io.File;

/**
 * 更新弹窗的下载状态回调
 */
public interface IUpdateDownloadCallback {

    void onDownloadStart();

    void onSetDownloadMax(long max);

    /**
     * @param percent 0-100
     */
    void onDownloadProgress(float percent, long size);

    void onDownloadFinish(File file);

    void onDownloadError(String msg);
}
