// Stand-in for the Baidu ad SDK feed loader: answers on the main thread with one placeholder ad
// (XAdNativeResponse), or onLoadFail for an unknown placement. No ad network is called.
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAd;

public class BaiduNativeManager {

    private final String pid;

    public BaiduNativeManager(Context context, String pid) {
        this.pid = pid;
    }

    public void loadFeedAd(RequestParameters params, final NativeLoadListener listener) {
        if (listener == null) {
            return; // a load with no listener answers nobody
        }
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (!StubAd.known(pid)) {
                    listener.onLoadFail("-1", "unknown placement " + pid);
                    return;
                }
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new XAdNativeResponse(pid));
                listener.onNativeLoad(ads);
            }
        });
    }

    public interface NativeLoadListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);

        void onLpClosed();

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void onLoadFail(String code, String message);
    }
}
