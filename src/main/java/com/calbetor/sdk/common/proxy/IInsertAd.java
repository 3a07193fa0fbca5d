package com.calbetor.sdk.common.proxy;


public interface IInsertAd {

    void show();

    void destroy();
}
