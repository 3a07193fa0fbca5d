package com.calbetor.sdk.common.proxy;

import android.content.res.Configuration;
import android.view.KeyEvent;

public interface IInterAction {

    void show();

    boolean onKeyBack(int keyCode, KeyEvent event);

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();
}
