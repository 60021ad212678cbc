/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest. There is no ad server: answer delivers the
 * ad later on the main looper, or a LoadAdError when the ad unit id is empty or the device has no
 * connected network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    public <AdT> void answer(final Context context, final String adUnitId, final AdT ad,
                             final AdLoadCallback<AdT> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connectivity.getActiveNetworkInfo();
                if (adUnitId == null || adUnitId.isEmpty()) {
                    callback.onAdFailedToLoad(new LoadAdError("Invalid request: the ad unit id is empty"));
                } else if (network == null || !network.isConnected()) {
                    callback.onAdFailedToLoad(new LoadAdError("Network error: no connected network"));
                } else {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }
}
