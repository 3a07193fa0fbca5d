package com.jh.config;

public class DAUInterstitialConfig extends DAUAdzBaseConfig {
}
