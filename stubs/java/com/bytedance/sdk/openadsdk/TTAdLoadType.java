// Stand-in for the Pangle (TT) ad SDK load type.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
