// Stand-in for the GDT (Tencent) ad SDK entry the bidding adapter reads the buyer id from.
package com.qq.e.comm.managers;

public class GDTAdSdk {

    public static GDTADManager getGDTAdManger() {
        return GDTADManager.getInstance();
    }
}
