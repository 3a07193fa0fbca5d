package com.wedobest.update;

import android.app.Activity;

import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.UpdateManager;

/**
 * 应用更新的调用入口
 */
public class UpdateHelper {

    public static void showUpdateDialog(Activity activity) {
        UpdateManager updateManager = DBTClient.getManager(UpdateManager.class);
        if (updateManager != null) {
            updateManager.showUpdateDialog(activity);
        }
    }
}
