/*
 * Holds the settings shared by every ad unit type, with defaults that apply until the public
 * fields are assigned. The list fields are wrapped with Collections.synchronizedList, so single
 * calls are thread-safe, but iterating one needs a synchronized block on that list.
 */
package com.jh.config;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 基础广告单元不分类型的共同属性
public class DAUAdzBaseConfig {
    public String appId = "";
    public String adzCode = "";
    public String adzId = "";
    public int adzType = -1;
    public int adzUnionType = 0;
    public String adzUnionIdVals = "";

    public int adzRefreshVer = 0;
    public int adSize = 0;
    public int acceptType = 0;
    public double skipOutTime = 2; // 请求超时跳过
    public double reqOutTime = 8; // 请求超时时间
    public double spaceTime = 0; // 广告位间隔时间
    public double delayTime = 0;
    public double dayDelayTime = 0;
    public int priority = -1;
    public double reqInterTime = 60.0;

    /**
     * Four comma-separated values, all zero by default.
     */
    public String timesLimit = "0,0,0,0";
    public List<DAUAdPlatDistribConfig> adPlatDistribConfigs = Collections
            .synchronizedList(new ArrayList<DAUAdPlatDistribConfig>());
    public List<DAUAdPlatDistribConfig> outAdPlatDistribConfigs = Collections
            .synchronizedList(new ArrayList<DAUAdPlatDistribConfig>());
    public List<VirIds> admobPlatVirIds = Collections.synchronizedList(new ArrayList<VirIds>());
    public double bidTimeOut = 10.0;
    public List<DAUBiddingConfig> bidPlatVirIds = Collections.synchronizedList(new ArrayList<DAUBiddingConfig>());
    /**
     * Null by default; the bid adapter's log prefix prints it as "null" until it is set.
     */
    public String AdType;


    @Override
    public String toString() {
        // Only six fields go into the text; the other lists and the timing values are left out.
        String sb = String.format(
                "adzCode=%s, adzId=%s, adzType=%s, adzUnionType=%s,spaceTime=%s,adPlatDistribConfigs=%s",
                adzCode, adzId, adzType, adzUnionType, spaceTime, adPlatDistribConfigs.toString());
        return sb;

    }
}
