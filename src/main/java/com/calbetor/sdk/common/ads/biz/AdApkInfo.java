package com.calbetor.sdk.common.ads.biz;

/**
 * 信息流广告的应用信息
 */
public class AdApkInfo {

    private String icon;
    private String name;
    private String pkg;
    private String size;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
