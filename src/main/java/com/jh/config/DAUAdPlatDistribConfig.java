package com.jh.config;

// 广告位下单个平台的分配配置
public class DAUAdPlatDistribConfig {
    public int platId = 0;
    public String adIdVals = "";
    public int groupId = 1; // 插屏、视频的请求分组
    public int rotaTimeout = 0; // 平台请求超时 ms
    public int priority = 1; // 数值越小优先级越高
    public double percent = 1; // 同优先级内的权重
    public Double price = 0d;
    public double reqInter = 0; // 请求间隔 s
    public String timesLimit = "0,0,0,0";
    public int clsbtnPosition = 0; // 关闭按钮位置
    public String clsbtnSize = "";
    public int doublePop = 0;

    @Override
    public String toString() {
        return String.format("platId=%s, adIdVals=%s, priority=%s, percent=%s, groupId=%s", platId, adIdVals,
                priority, percent, groupId);
    }
}
