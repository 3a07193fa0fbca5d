// Stand-in for the Mintegral ad SDK bidding entry: the buyer uid is made from this app's package name.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public class BidManager {

    public static String getBuyerUid(Context context) {
        return "buyer-" + context.getPackageName();
    }
}
