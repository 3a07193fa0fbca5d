/*
 * Keeps one shared object that starts Mintegral SDK initialization and tells the waiting callers
 * when it succeeds. When no init is in flight, initSDK starts one; calls made while an init is in
 * flight only queue their listener. On success the static init flag is set, each queued listener
 * runs in the order it was added, and the list is cleared. The adapters call isInit first, so once
 * the SDK is up they skip initSDK.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.utils.DAULogger;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MintegralManager {
    private static final String TAG = " MTG Manager";

    /**
     * Static and set only by the SDK init callbacks; it is read through isInit.
     */
    private static boolean init = false;

    private static MintegralManager instance;
    /**
     * True from the start of an SDK init call until one of its callbacks runs.
     */
    private volatile boolean isRequesting = false;
    private List<onInitListener> listenerList = new ArrayList<>();

    private MintegralManager() {

    }

    public static MintegralManager getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (MintegralManager.class) {
                if (instance == null) {
                    instance = new MintegralManager();
                }
            }
        }

        return instance;
    }

    private static void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * Starts or joins initialization without asking to be told when it finishes.
     */
    public void initSDK(Context ctx, String appId, String appKey) {
        initSDK(ctx, appId, appKey, null);
    }

    public boolean isInit() {
        return init;
    }

    public void initSDK(Context ctx, String appId, String appKey, onInitListener mListener) {

        log("开始初始化");

        // Only the first caller starts the SDK init; its listener is queued before init begins so
        // it runs with the others.
        if (!isRequesting) {
            isRequesting = true;

            if (mListener != null) {
                listenerList.add(mListener);
            }
            DAULogger.LogDByDebug(TAG + " initSDK appid : " + appId);
            DAULogger.LogDByDebug(TAG + " initSDK appkey : " + appKey);
            MBridgeSDK mMBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
            // The SDK configuration map is built from the app id and app key given by the caller.
            Map<String, String> map = mMBridgeSDK.getMBConfigurationMap(appId, appKey);
            mMBridgeSDK.init(map, ctx, new SDKInitStatusListener() {
                @Override
                public void onInitFail(String paramString) {
                    DAULogger.LogDByDebug(TAG + " onInitFail" + paramString);
                    // Clearing isRequesting lets the next initSDK call retry. Queued listeners are
                    // dropped and not called; a later success only calls listeners queued after this.
                    init = false;
                    isRequesting = false;
                    listenerList.clear();
                }

                @Override
                public void onInitSuccess() {
                    DAULogger.LogDByDebug(TAG + " onInitSuccess");
                    init = true;
                    log("初始化成功");
                    isRequesting = false;

                    // Each listener is called in the order it was queued; the null check skips
                    // empty entries.
                    for (onInitListener listener : listenerList) {
                        if (listener != null) {
                            listener.onInitSucceed();
                        }
                    }
                    // Clearing after the loop means each listener is called at most once.
                    listenerList.clear();
                }
            });

            return;
        }

        // A call made while init is running only queues its listener, which then runs when that
        // init succeeds.
        if (mListener != null) {
            listenerList.add(mListener);
        }
    }

    /**
     * Package-private callback that the adapters use to continue their load once the SDK is ready.
     */
    interface onInitListener {
        void onInitSucceed();
    }
}
