package com.calbetor.sdk.core.mix.net.task;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 请求的响应，流在 onDataReceived 返回后关闭
 */
public class NetResponse {

    private final int code;
    private final InputStream inputStream;

    public NetResponse(int code, InputStream inputStream) {
        this.code = code;
        this.inputStream = inputStream;
    }

    public int getCode() {
        return code;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public String getString() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = inputStream.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
