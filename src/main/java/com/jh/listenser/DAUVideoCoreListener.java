package com.jh.listenser;

import com.jh.adapters.DAUVideoAdapter;

public interface DAUVideoCoreListener {
    void onReceiveAdSuccess(DAUVideoAdapter adapter);

    void onReceiveAdFailed(DAUVideoAdapter adapter, String msg);

    void onVideoStarted(DAUVideoAdapter adapter);

    void onVideoCompleted(DAUVideoAdapter adapter);

    void onVideoRewarded(DAUVideoAdapter adapter, String award);

    void onCloseVideoAd(DAUVideoAdapter adapter);

    void onClickAd(DAUVideoAdapter adapter);
}
