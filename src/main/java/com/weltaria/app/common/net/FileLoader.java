package com.weltaria.app.common.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads a file's bytes with Volley, in the manner of Volley's ImageLoader: from the FileCache first when
 * the cache is in use, else from the network (the bytes then go into the FileCache). The listener is
 * called on the main thread, or on a worker thread when setmMastRunMainThread(false).
 */
public class FileLoader {
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    private final RequestQueue mRequestQueue;
    private final FileCache mCache;
    private boolean mUseCache = true;
    private boolean mMastRunMainThread = true;

    public FileLoader(RequestQueue queue, FileCache cache) {
        mRequestQueue = queue;
        mCache = cache;
    }

    public void setUseCache(boolean useCache) {
        mUseCache = useCache;
    }

    public void setmMastRunMainThread(boolean mastRunMainThread) {
        mMastRunMainThread = mastRunMainThread;
    }

    public FileContainer get(final String requestUrl, final FileListener listener) {
        if (mUseCache) {
            byte[] cached = mCache.getData(requestUrl);
            if (cached != null) {
                FileContainer container = new FileContainer(cached, requestUrl);
                listener.onResponse(container, true);
                return container;
            }
        }
        final FileContainer container = new FileContainer(null, requestUrl);
        FileRequest request = new FileRequest(requestUrl, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(final byte[] response) {
                container.mData = response;
                if (mUseCache) {
                    mCache.putData(requestUrl, response);
                }
                if (mMastRunMainThread) {
                    listener.onResponse(container, false);
                } else {
                    WORKER.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(container, false);
                        }
                    });
                }
            }
        }, listener);
        request.setShouldCache(mUseCache);
        mRequestQueue.add(request);
        return container;
    }

    public interface FileCache {
        byte[] getData(String url);

        void putData(String url, byte[] data);
    }

    public interface FileListener extends Response.ErrorListener {
        void onResponse(FileContainer fileContainer, boolean isImmediate);
    }

    public static class FileContainer {
        private byte[] mData;
        private final String mRequestUrl;

        FileContainer(byte[] data, String requestUrl) {
            mData = data;
            mRequestUrl = requestUrl;
        }

        public byte[] getData() {
            return mData;
        }

        public String getRequestUrl() {
            return mRequestUrl;
        }
    }

    private static class FileRequest extends Request<byte[]> {
        private final Response.Listener<byte[]> mListener;

        FileRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            mListener = listener;
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(byte[] response) {
            mListener.onResponse(response);
        }
    }
}
