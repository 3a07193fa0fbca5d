package com.jh.config;

public class DAUBannerConfig extends DAUAdzBaseConfig {
    public double banRefreshTime = 30; // 刷新时间 s
    public double banCloseTime = 60; // 关闭后隐藏时间 s
    public int closeBtn = 0; // 1 显示关闭按钮
}
