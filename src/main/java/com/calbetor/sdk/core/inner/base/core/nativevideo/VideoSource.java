/*
 * Holds one or more playback URLs in insertion order, plus a title, headers and a cache flag;
 * currentIndex picks the URL that getCurrentUrl returns.
 */
package com.calbetor.sdk.core.inner.base.core.nativevideo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 视频数据源，可包含多个播放地址
 */
public final class VideoSource {
    public LinkedHashMap urls = new LinkedHashMap();
    public String title = "";
    public HashMap<String, String> headers = new HashMap();
    public boolean useCache = false;
    public int currentIndex;

    public VideoSource(String url, String title) {
        this.urls.put("URL_KEY_DEFAULT", url);
        this.title = title;
        this.currentIndex = 0;
    }

    public VideoSource(LinkedHashMap urls, String title) {
        this.urls.clear();
        this.urls.putAll(urls);
        this.title = title;
        this.currentIndex = 0;
    }

    /**
     * Walks the keys from 0 in insertion order, so keys a, b, c with index 1 give b's URL. An
     * index past the end, or a negative one, returns null.
     */
    public final Object getCurrentUrl() {
        int index = 0;
        Iterator iterator = this.urls.keySet().iterator();

        Object key;

        do {
            if (!iterator.hasNext()) {
                return null;
            }

            key = iterator.next();
        } while (index++ != this.currentIndex);

        return this.urls.get(key);
    }
}
