// Stand-in for the Google Mobile Ads SDK entry point (not served): nothing to set up here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
