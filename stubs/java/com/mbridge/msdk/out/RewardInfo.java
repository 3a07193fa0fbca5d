// Stand-in for the Mintegral ad SDK reward info handed to the close callbacks.
package com.mbridge.msdk.out;

public class RewardInfo {

    private final boolean complete;

    public RewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isCompleteView() {
        return complete;
    }
}
