/*
 * Sends update-flow analytics through StatisticUtils. Each method logs its own name under the
 * "DBTAppUpdate" tag and posts one event under the shared EVENT_ID. Every event map holds a "type"
 * entry. Click events share the type "click_type" and name the button in a second "click_type"
 * entry, while dialog-show, install and download results put their own value in "type" and carry
 * nothing else. Install success is reported from UpdateSpUtil.checkIsNewVersionInstallSuccess once
 * a version change is detected.
 */
package com.lorlatra.common.appupdate.utils;

import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.StatisticUtils;

import java.util.HashMap;

public class UpdateStatisticUtil {

    /**
     * All reports share this event id, so analytics tell them apart only by the map's "type" and
     * "click_type" values.
     */
    private static final String EVENT_ID = "dbt_app_update";

    public static void reportClickDownload() {
        DBTLogger.LogI("DBTAppUpdate", "reportClickDownload");
        // A fresh map is built on each call, so no data carries over between reports.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "click_type");
        map.put("click_type", "click_download");
        StatisticUtils.onNewEvent(EVENT_ID, map);
    }

    public static void reportClickExitGame() {
        DBTLogger.LogI("DBTAppUpdate", "reportClickExitGame");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "click_type");
        map.put("click_type", "click_exit_game");
        StatisticUtils.onNewEvent(EVENT_ID, map);
    }

    public static void reportClickGiveUpUpdate() {
        DBTLogger.LogI("DBTAppUpdate", "reportClickGiveUpUpdate");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "click_type");
        map.put("click_type", "click_give_up_update");
        StatisticUtils.onNewEvent(EVENT_ID, map);
    }

    public static void reportClickInstall() {
        DBTLogger.LogI("DBTAppUpdate", "reportClickInstall");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "click_type");
        map.put("click_type", "click_install");
        StatisticUtils.onNewEvent(EVENT_ID, map);
    }

    public static void reportClickNotRemindToday() {
        DBTLogger.LogI("DBTAppUpdate", "reportClickNotRemindToday");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "click_type");
        map.put("click_type", "click_not_remind_down");
        // Analytics receive the value "click_not_remind_down" exactly as written here, not one
        // derived from the method name.
        StatisticUtils.onNewEvent(EVENT_ID, map);
    }

    public static void reportClickStopDownload() {
        DBTLogger.LogI("DBTAppUpdate", "reportClickStopDownload");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "click_type");
        map.put("click_type", "click_stop_download");
        StatisticUtils.onNewEvent(EVENT_ID, map);
    }

    public static void reportClickUpdateEntrance() {
        DBTLogger.LogI("DBTAppUpdate", "reportClickUpdateEntrance");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "click_type");
        map.put("click_type", "click_update_entrance");
        StatisticUtils.onNewEvent(EVENT_ID, map);
    }

    public static void reportClickWifiAutoDownload() {
        DBTLogger.LogI("DBTAppUpdate", "reportClickWifiAutoDownload");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "click_type");
        map.put("click_type", "click_wifi_auto_download");
        StatisticUtils.onNewEvent(EVENT_ID, map);
    }

    public static void reportDialogShow() {
        DBTLogger.LogI("DBTAppUpdate", "reportDialogShow");
        HashMap<String, Object> map = new HashMap<>();
        // Non-click events put their own name in "type" and add no second key.
        map.put("type", "update_dialog_show");
        StatisticUtils.onNewEvent(EVENT_ID, map);
    }

    public static void reportInstallDialogShow() {
        DBTLogger.LogI("DBTAppUpdate", "reportInstallDialogShow");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "install_dialog_show");
        StatisticUtils.onNewEvent(EVENT_ID, map);
    }

    public static void reportInstallPackageSuccess() {
        DBTLogger.LogI("DBTAppUpdate", "reportInstallPackageSuccess");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "install_package_success");
        StatisticUtils.onNewEvent(EVENT_ID, map);
    }

    /**
     * Differs from reportWifiDownloadSuccess only in the type value, which keeps the two download
     * paths separate in analytics.
     */
    public static void reportNormalDownloadSuccess() {
        DBTLogger.LogI("DBTAppUpdate", "reportNormalDownloadSuccess");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "normal_download");
        StatisticUtils.onNewEvent(EVENT_ID, map);
    }

    public static void reportWifiDownloadSuccess() {
        DBTLogger.LogI("DBTAppUpdate", "reportWifiDownloadSuccess");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "wifi_download");
        StatisticUtils.onNewEvent(EVENT_ID, map);
    }

}
