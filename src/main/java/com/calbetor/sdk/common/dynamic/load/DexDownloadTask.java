package com.calbetor.sdk.common.dynamic.load;

import com.calbetor.sdk.common.dynamic.updata.DexUpdateProcessor;
import com.calbetor.sdk.common.dynamic.util.SpUtil;
import com.calbetor.sdk.core.mix.net.config.NetConfig;
import com.calbetor.sdk.core.mix.net.task.NetTask;

import java.net.HttpURLConnection;

final class DexDownloadTask extends NetTask {

    DexDownloadTask() {
        super(Method.GET);
    }

    @Override
    public byte[] getBody() {
        return new byte[0];
    }

    @Override
    public int getRequestType() {
        return NetConfig.TaskType.DEFAULT;
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String getUrl() throws Exception {
        return SpUtil.getString("user", DexUpdateProcessor.DEX_URL);
    }

    @Override
    public void configure(HttpURLConnection connection) {
    }
}
