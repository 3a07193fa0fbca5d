package com.jh.dbtbid.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.jh.dbtbid.bridge.BiddingKit;

/**
 * 竞价常量：竞价服务地址与设备能力。
 */
public class DAUBidConstant {
    /**
     * 竞价服务地址（主机名由本机的 hosts 设置解析）。
     */
    private static final String BID_ROOT_URL = "http://bid.example:6600/";

    public static double rate;

    private static DAUBidConstant instance;

    public static DAUBidConstant getInstance() {
        if (instance == null) {
            synchronized (DAUBidConstant.class) {
                if (instance == null) {
                    instance = new DAUBidConstant();
                }
            }
        }
        return instance;
    }

    public String getBidRootUrl() {
        return BID_ROOT_URL;
    }

    public boolean isLandscape() {
        Context ctx = BiddingKit.getAppContext();
        return ctx != null && ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 设备有 H.265 编码器时为 1，否则为 0。
     */
    public int isH265EncoderSupport() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/hevc".equalsIgnoreCase(type)) {
                    return 1;
                }
            }
        }
        return 0;
    }
}
