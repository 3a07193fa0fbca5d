/*
 * Defines the network contract the update flow uses: asynchronous GET and POST calls that report a
 * string body or an error through Callback, and a cancellable file download that reports its
 * start, progress with total size, the finished File or an error through FileCallback.
 */
package com.lorlatra.common.appupdate.listener;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public interface HttpManager extends Serializable {

    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull FileCallback callback);

    void cancelDownload();

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        void onBefore();

        void onProgress(float progress, long total);

        void onResponse(File file);

        void onError(String error);

    }
}
