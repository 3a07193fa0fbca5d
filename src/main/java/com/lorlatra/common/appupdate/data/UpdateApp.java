package com.lorlatra.common.appupdate.data;

import com.lorlatra.common.appupdate.listener.HttpManager;

import java.io.Serializable;

/**
 * 服务器下发的更新策略
 */
public class UpdateApp implements Serializable {
    //是否有新版本
    private boolean update;
    //策略id
    private String strategy_id;
    //新版本号
    private String new_version;
    //安装包下载地址
    private String apk_file_url;
    //0 强制更新，其它为非强制更新
    private int constraint = 1;
    //1 跳转应用商店更新
    private int update_store;
    //是否只在wifi下静默下载
    private boolean only_wifi;
    //1 无图弹窗
    private int alert_type;
    //每天最多展示次数
    private int show_count_limit;
    //两次展示的最小间隔（分钟）
    private int show_frequency_limit;
    //1 常驻更新入口
    private int resident;
    //是否显示忽略该版本
    private boolean show_ignore_version;
    //弹窗内容
    private Info info;

    //安装包保存目录
    private String targetPath;
    private HttpManager httpManager;

    public boolean isUpdate() {
        return update;
    }

    public String getStrategyID() {
        return strategy_id;
    }

    public String getNewVersion() {
        return new_version;
    }

    public String getApkFileUrl() {
        return apk_file_url;
    }

    public int isConstraint() {
        return constraint;
    }

    public int getIsSilentDownload() {
        return 0;
    }

    public int getUpdateStore() {
        return update_store;
    }

    public boolean isOnlyWifi() {
        return only_wifi;
    }

    public int getAlertType() {
        return alert_type;
    }

    public int getShowCountLimit() {
        return show_count_limit;
    }

    public int getShowFrequencyLimit() {
        return show_frequency_limit;
    }

    public int isResident() {
        return resident;
    }

    public boolean isShowIgnoreVersion() {
        return show_ignore_version;
    }

    public Info getInfo() {
        return info;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }

    public void setHttpManager(HttpManager httpManager) {
        this.httpManager = httpManager;
    }

    /**
     * 弹窗展示的内容
     */
    public static class Info implements Serializable {
        //0 默认样式，1 新样式
        private int alert_style;
        private String app_update_title;
        private String app_update_info;
        private String app_update_time;
        private String app_version;
        private String file_size;
        private String app_update_bg_url;

        public int getAlert_style() {
            return alert_style;
        }

        public String getApp_update_title() {
            return app_update_title;
        }

        public String getApp_update_info() {
            return app_update_info;
        }

        public String getApp_update_time() {
            return app_update_time;
        }

        public String getApp_version() {
            return app_version;
        }

        public String getFile_size() {
            return file_size;
        }

        public String getApp_update_bg_url() {
            return app_update_bg_url;
        }
    }
}
