/*
 * Launcher activity that records its creation time, reports a launcher-page UI event and passes
 * the launch intent to payment; its initAppTask starts the payment SDK before the ad SDK.
 */
package com.weltaria.app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.app.WeltariaProxy;
import com.weltaria.app.StaticParams;

public class AppStartAct extends AppBaseStartAct {
    static final String TAG = "StartAct";

    @Override
    public void initAppTask() {
        //初始化支付
        WeltariaProxy.initPaySDKInStartAct(this);
        //初始化广告
        WeltariaProxy.initAdsSDKInStartAct(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The timestamp is taken before the base class runs onCreate.
        StaticParams.StartActOnCreateTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        WeltariaProxy.onNewEventUiOpen("launcher_page");
        PayManagerTemplate.getInstance().launcherOnCreate(getIntent());
    }
}
