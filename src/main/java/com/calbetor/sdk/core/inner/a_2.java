package com.calbetor.sdk.core.inner;

/**
 * SdkCore 的另一个名字：a(Context) 即 SdkCore.getAdsManager(Context)
 */
public class a_2 {

    public static void a(android.content.Context context) {
        SdkCore.getAdsManager(context);
    }
}
