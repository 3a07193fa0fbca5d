package com.jh.adapters;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条原生广告：平台适配器填入的内容（标题、图片、视图等）及展示、点击、移除回调。
 */
public class DAUNativeAdsInfo {

    public interface DAUNativeAdsInfoListener {
        void onClickNativeAd(View view);

        void onShowNativeAd(View view);

        void onRemoveNativeAd(View view);
    }

    private DAUNativeAdsInfoListener mListener;
    private Map<String, Object> mContent = new HashMap<>();

    public DAUNativeAdsInfo(DAUNativeAdsInfoListener listener) {
        mListener = listener;
    }

    public void setContent(Map<String, Object> content) {
        mContent = content;
    }

    public Map<String, Object> getContent() {
        return mContent;
    }

    public void onClickNativeAd(View view) {
        if (mListener != null) {
            mListener.onClickNativeAd(view);
        }
    }

    public void onShowNativeAd(View view) {
        if (mListener != null) {
            mListener.onShowNativeAd(view);
        }
    }

    public void onRemoveNativeAd(View view) {
        if (mListener != null) {
            mListener.onRemoveNativeAd(view);
        }
    }
}
