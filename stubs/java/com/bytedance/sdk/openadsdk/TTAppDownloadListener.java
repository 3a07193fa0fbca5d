// Stand-in for the Pangle (TT) ad SDK download listener (the placeholder ads download nothing).
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
