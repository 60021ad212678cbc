/*
 * Stand-in for the Google Mobile Ads SDK's MobileAds. There is no SDK to start, so its start is
 * logged under the tag Ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        Log.i("Ads", "Mobile Ads SDK initialized");
    }
}
