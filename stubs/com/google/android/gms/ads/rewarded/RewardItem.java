/*
 * Stand-in for the Google Mobile Ads SDK's RewardItem, the reward a rewarded ad grants. The app
 * reads nothing from it, so it holds nothing.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
