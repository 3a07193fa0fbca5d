// Stand-in for the Baidu ad SDK feed error code.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
