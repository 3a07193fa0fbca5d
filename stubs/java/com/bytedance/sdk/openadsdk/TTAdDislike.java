// Stand-in for the Pangle (TT) ad SDK dislike callback (the placeholder has no dislike menu).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
