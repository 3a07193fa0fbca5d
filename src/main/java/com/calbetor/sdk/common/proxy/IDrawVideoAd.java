package com.calbetor.sdk.common.proxy;


public interface IDrawVideoAd {

    void destroy();
}
