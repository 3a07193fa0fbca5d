package com.jh.config;

public class DAUSplashConfig extends DAUAdzBaseConfig {
    public int skipBtn = 0; // 跳过按钮
}
