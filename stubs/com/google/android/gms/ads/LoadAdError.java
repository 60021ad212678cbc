/*
 * Stand-in for the Google Mobile Ads SDK's LoadAdError: the reason a load failed.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
