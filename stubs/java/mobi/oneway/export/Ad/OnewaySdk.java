// Stand-in for the OneWay ad SDK entry: configure always succeeds and is remembered; no network.
package mobi.oneway.export.Ad;

import android.content.Context;

public class OnewaySdk {

    static String appId;
    static boolean debug;

    public static void configure(Context context, String id) {
        appId = id;
    }

    public static void setDebugMode(boolean b) {
        debug = b;
    }
}
