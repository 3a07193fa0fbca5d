package com.calbetor.sdk.core.mix.net.task;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.dynamic.util.FileUtil;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.core.mix.net.config.NetConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行 createNetTask() 给出的请求：2xx 交给 onDataReceived，其他状态码交给 onErrorReceived，
 * 连接失败交给 onNetworkError
 */
public abstract class NetProcessor {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public abstract NetTask createNetTask();

    public abstract void onDataReceived(NetResponse response) throws Exception;

    public abstract void onErrorReceived(AdError error);

    public abstract void onNetworkError();

    public void process() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    final void execute() {
        NetTask task = createNetTask();
        HttpURLConnection connection = null;
        InputStream in = null;
        String url = null;
        try {
            url = task.getUrl();
            LogUtil.d(task.getName() + " " + task.getMethod() + " " + url);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(NetConfig.CONNECT_TIMEOUT);
            connection.setReadTimeout(NetConfig.READ_TIMEOUT);
            connection.setRequestMethod(task.getMethod().name());
            task.configure(connection);
            if (task.getMethod() == NetTask.Method.POST) {
                byte[] body = task.getBody();
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                onErrorReceived(new AdError(code, connection.getResponseMessage(), url));
                return;
            }
            in = connection.getInputStream();
            onDataReceived(new NetResponse(code, in));
        } catch (IOException e) {
            LogUtil.e(task.getName() + " " + e);
            onNetworkError();
        } catch (Exception e) {
            LogUtil.e(task.getName() + " " + e);
            onErrorReceived(new AdError(25600, String.valueOf(e.getMessage()), url));
        } finally {
            FileUtil.close(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
