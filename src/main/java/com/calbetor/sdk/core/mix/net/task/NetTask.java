package com.calbetor.sdk.core.mix.net.task;

import java.net.HttpURLConnection;

/**
 * 一次网络请求的描述
 */
public abstract class NetTask {

    public enum Method {
        GET, POST
    }

    private final Method method;

    public NetTask(Method method) {
        this.method = method;
    }

    public final Method getMethod() {
        return method;
    }

    public abstract byte[] getBody();

    public abstract int getRequestType();

    public abstract String getName();

    public abstract String getUrl() throws Exception;

    public abstract void configure(HttpURLConnection connection);
}
