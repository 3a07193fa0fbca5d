package com.calbetor.sdk.core.inner.base.core.database;

/**
 * One row of the adinfo table: an app download of an ad and its tracking URLs.
 */
public final class AdInfo {
    public String id;
    public String url;
    public String clickid;
    public String pkgName;
    public String path;
    public String appName;
    public String appIcon;
    public String apkMd5;
    public String dnmStartUrls;
    public String downSucc;
    public String insmStartUrls;
    public String installSucc;
    public String appActive;
    public long time;
}
