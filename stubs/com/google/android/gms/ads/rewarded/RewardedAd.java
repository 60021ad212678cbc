/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAd. A load is answered through AdRequest.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback loadCallback) {
        adRequest.answer(context, adUnitId, new RewardedAd(), loadCallback);
    }
}
