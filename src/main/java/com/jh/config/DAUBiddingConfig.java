package com.jh.config;

// 竞价平台配置
public class DAUBiddingConfig {
    public int platformId = 0;
    public int adzType = 0;
    public String adIdVals = "";
    public Object floorPrice = 0;
    public Object rate = 1;
}
