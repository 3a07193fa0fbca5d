// Stand-in for the Mintegral ad SDK bidding rewarded video: loads by the bid token, else as
// MBRewardVideoHandler. An empty token answers onVideoLoadFail.
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

public class MBBidRewardVideoHandler extends MBRewardVideoHandler {

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setRewardPlus(boolean b) {
    }

    public void loadFromBid(String token) {
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onVideoLoadFail(ids, "empty bid token");
            }
            return;
        }
        load();
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void showFromBid(String userId) {
        show(userId);
    }
}
