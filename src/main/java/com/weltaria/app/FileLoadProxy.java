/*
 * Forwards static calls to the FileDownloadManager singleton: load passes the url, destination
 * path, expected size and callback, and the two checks return the manager's answers unchanged.
 */
package com.weltaria.app;

import android.content.Context;

import com.weltaria.app.manager.FileDownloadManager;

public class FileLoadProxy {

    public static void load(Context context, String url,
                            String destPath, int fileRealSize, ILoadCallback callback){
        FileDownloadManager.getInstance().load(context,
                url,destPath,fileRealSize,callback);
    }

    public static boolean checkLoading(String url){
        return FileDownloadManager.getInstance().checkLoading(url);
    }

    public static boolean checkHasMaxTaskLimit() {
        return FileDownloadManager.getInstance().checkHasMaxTaskLimit();
    }
}
