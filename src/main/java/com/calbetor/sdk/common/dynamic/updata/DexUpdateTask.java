package com.calbetor.sdk.common.dynamic.updata;

import com.calbetor.sdk.common.dynamic.SDKConfig;
import com.calbetor.sdk.common.dynamic.util.RsaUtil;
import com.calbetor.sdk.core.mix.net.config.NetConfig;
import com.calbetor.sdk.core.mix.net.task.NetTask;
import com.calbetor.sdk.core.mix.reward.RewardParamBuilder;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

final class DexUpdateTask extends NetTask {

    DexUpdateTask() {
        super(NetTask.Method.POST);
    }

    @Override
    public byte[] getBody() {

        try {
            String json = RewardParamBuilder.buildParams();
            String eJson = RsaUtil.getInstance().publicEncrypt(json);
            return eJson.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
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
        if (SDKConfig.sNetEnvironment == SDKConfig.NetEnvironment.DEV
                || SDKConfig.sNetEnvironment == SDKConfig.NetEnvironment.TEST
                || SDKConfig.sNetEnvironment == SDKConfig.NetEnvironment.SANDBOX) {
            return "http://203.0.113.10:6600/update";
        }
        return "https://api.example/update";
    }

    @Override
    public void configure(HttpURLConnection connection) {
    }
}
