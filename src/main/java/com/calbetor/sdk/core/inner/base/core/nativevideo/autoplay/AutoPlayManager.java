package com.calbetor.sdk.core.inner.base.core.nativevideo.autoplay;

import com.calbetor.sdk.core.inner.base.core.nativevideo.JMVideoAbstract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 自动播放管理：登记的视频视图在检查时各自判断是否可见，可见则播放，被遮挡则暂停
 */
public final class AutoPlayManager {

    private static AutoPlayManager instance;

    private final Map<Integer, JMVideoAbstract> listeners = new LinkedHashMap<>();

    public boolean autoPlaying;

    private AutoPlayManager() {
    }

    public static synchronized AutoPlayManager getInstance() {
        if (instance == null) {
            instance = new AutoPlayManager();
        }
        return instance;
    }

    public synchronized void addListener(JMVideoAbstract videoView, int code) {
        listeners.put(code, videoView);
    }

    public synchronized void removeListener(int code) {
        listeners.remove(code);
    }

    /**
     * 不再自动播放的视图若正在播放则暂停
     */
    public void release(JMVideoAbstract videoView) {
        if (videoView.getState() == 4) {
            videoView.changeVideoPause();
        }
    }

    public void checkPlay() {
        if (!autoPlaying) {
            return;
        }
        for (JMVideoAbstract videoView : new ArrayList<>(listeners.values())) {
            videoView.play(true);
        }
    }
}
