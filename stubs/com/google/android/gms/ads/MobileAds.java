// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): the SDK's start, which
// keeps the app's ad id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String applicationId;

    public static void initialize(Context context, String applicationId) {
        MobileAds.applicationId = applicationId;
    }
}
