package com.lorlatra.common.appupdate.data;

import java.io.Serializable;

/**
 * 服务器 "data" 的解析结果，带下载控制
 */
public class UpdateAppBean extends UpdateApp {
    private Control control;

    public Control getControl() {
        return control;
    }

    //静默下载次数以 control 为准
    @Override
    public int getIsSilentDownload() {
        return control == null ? 0 : control.isSilent_download();
    }

    public static class Control implements Serializable {
        //非wifi下静默下载的条件次数，0 不静默下载
        private int silent_download;

        public int isSilent_download() {
            return silent_download;
        }
    }
}
