// Stand-in for the OneWay ad SDK rewarded video: init loads on the main thread (onAdReady, or onSdkError when
// the SDK has no app id), show opens the placeholder ad screen, which reports the show, a tap, the finish and
// the close as completed.
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import stubs.ads.StubAd;

public class OWRewardedAd {

    private static OWRewardedAdListener listener;
    private static boolean ready;

    public static void init(Activity activity, OWRewardedAdListener l) {
        listener = l;
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!StubAd.known(OnewaySdk.appId)) {
                    listener.onSdkError(OnewaySdkError.INITIALIZE_FAILED, "unknown app id " + OnewaySdk.appId);
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity, final String tag) {
        ready = false;
        final OWRewardedAdListener l = listener;
        StubAd.open(activity, OnewaySdk.appId, new StubAd.Screen() {
            @Override
            public void onShow() {
                l.onAdShow(tag);
            }

            @Override
            public void onClick() {
                l.onAdClick(tag);
            }

            @Override
            public void onClose() {
                l.onAdFinish(tag, OnewayAdCloseType.COMPLETED, "");
                l.onAdClose(tag, OnewayAdCloseType.COMPLETED);
            }
        });
    }
}
