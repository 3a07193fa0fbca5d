package com.calbetor.sdk.common.ads;

/**
 * 广告错误信息：错误码、描述，以及出错时请求的地址（可为空）
 */
public class AdError {

    private int errorCode;
    private String errorMsg;
    private String url;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public AdError(int errorCode, String errorMsg, String url) {
        this(errorCode, errorMsg);
        this.url = url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "AdError{" + errorCode + ", " + errorMsg + (url == null ? "" : ", " + url) + "}";
    }
}
