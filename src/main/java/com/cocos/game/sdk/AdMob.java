/*
 * Connects game code to the Google Mobile Ads SDK through a single instance stored in the static
 * Self, alongside the activity in the static app. init must run before anything else: it sets both
 * statics, creates the CallbackContext that reports every ad event, starts the SDK and preloads an
 * interstitial and a rewarded ad. The static entry points post their work to the UI thread and
 * dispatch by type: 0 is the banner, 1 the interstitial and 2 the rewarded ad. Each loaded
 * full-screen ad is kept in a field until it is shown or fails, and the next one is then
 * requested.
 */
package com.cocos.game.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.cocos.game.AppActivity;
import com.cocos.game.plugin.CallbackContext;
import com.cocos.service.SDKClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMob extends SDKClass {
    /**
     * Set in init; every static entry point depends on it, so calling them before init fails.
     */
    private static AppActivity app;
    public static AdMob Self;
    CallbackContext adMobCallback;
    /**
     * Becomes true in initialize. The static entry points check it before acting.
     */
    private boolean initFinished = false;

    private static String BannerId = "";
    private static String InterstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static String RewardAdId = "YOUR_REWARDED_AD_UNIT_ID";
    private static String OpenAdId = "YOUR_APP_OPEN_AD_UNIT_ID";

    private AdView adView;
    private InterstitialAd interstitialAd;


    //谷歌广告
    RewardedAd rewardedVideoAd;
    boolean isRewarded = false;

    @Override
    public void init(Context context) {
        super.init(context);

        // The context must be an AppActivity, otherwise this cast throws.
        app = (AppActivity) context;
        Self = this;

        adMobCallback = new CallbackContext("Ads", CallbackContext.CALLBACK_TYPE.Ads, app);

        initialize(BannerId, InterstitialId, RewardAdId);
    }

    /**
     * Marks the instance ready before the SDK call, then starts both full-screen loads. The three
     * arguments aren't read; the loads use the static ids.
     */
    public void initialize(String bannerId, String interId, String rewardId) {
        Self.initFinished = true;
        MobileAds.initialize(app);

        loadInterstitialAd();
        loadRewardedVideoAd();
    }


    /**
     * Adds a hidden, full-width banner to the activity, places it at the bottom (pos 2), attaches
     * the listener and starts the first load. showBannerAd only has an effect after this has run.
     */
    public void initBanner() {
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adView = new AdView(app);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(BannerId);
        adView.setBackgroundColor(Color.BLACK);
        adView.setBackgroundColor(Color.TRANSPARENT);

        adView.bringToFront();
        adView.setVisibility(View.GONE);
        app.addContentView(adView, layoutParams);

        // Position and listener are set before the load so the first result is already reported
        // through adMobCallback.
        setBannerAdPos(2, 0);
        setBannerAdListener();
        loadBannerAd();
    }

    public void hideBannerAd() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    public void showBannerAd() {
        if (adView != null) {
            adView.setActivated(true);
            adView.setVisibility(View.VISIBLE);
        }
    }

    public void setBannerAdPos(int pos, int offsetY) {

        int screenHeight = 0;

        // getRealMetrics gives the full display height, including system bars, so the bottom
        // position is measured from the physical screen edge.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = app.getWindowManager();
        windowManager.getDefaultDisplay().getRealMetrics(dm);

        screenHeight = dm.heightPixels;

        if (adView == null) // 有时候没请求到广告会为null
        {
            return;
        }

        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int adHeight = adView.getAdSize().getHeightInPixels(app);

        // 位置：0 顶部，1 居中，其他为底部
        int adPositionY = screenHeight - adHeight + offsetY;
        switch (pos) {
            case 0:
                adPositionY = offsetY;
                break;
            case 1:
                adPositionY = screenHeight / 2 - adHeight / 2 + offsetY;
                break;
        }

        // Only the top margin is set, so the banner is placed by offset from the top of its
        // container.
        layoutparams.setMargins(0, adPositionY, 0, 0);
        adView.setLayoutParams(layoutparams);

    }

    /**
     * Converts banner SDK events into BannerFail, BannerShow and BannerReceived results. Close and
     * click events are not reported.
     */
    public void setBannerAdListener() {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.BannerFail, "BannerAdFail:" + loadAdError.getMessage());
            }

            @Override
            public void onAdOpened() {
                adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.BannerShow, "BannerAdShow");
            }

            /**
             * Called when a click is recorded for an ad.
             */
            @Override
            public void onAdClicked() {
            }

            /**
             * Called when an ad finishes loading.
             */
            public void onAdLoaded() {
                adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.BannerReceived, "BannerAdReceived");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * The banner is paused before the activity's own pause handling, and resumed after it in
     * onResume, so it follows the activity lifecycle.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Works like showInterstitialAd: the content callback is attached before show, and the reward
     * listener sets isRewarded. Dismissal sends VideoClose and a failed show VideoFail; both clear
     * the held ad and start a new load. With no ad held, the call only starts a load.
     */
    public void showRewardedAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Self.adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.VideoClose, "Video Close");
                    rewardedVideoAd = null;
                    loadRewardedVideoAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.VideoFail, adError.getMessage());
                    rewardedVideoAd = null;
                    loadRewardedVideoAd();
                }
            });
            rewardedVideoAd.show(app, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    isRewarded = true;
                }
            });
        } else {
            loadRewardedVideoAd();
        }
    }

    /*
     *
     *   Load --------------------------------------------------------------------------
     */

    public void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build(); // 构建请求
        adView.loadAd(adRequest); // 拉取广告
    }

    /**
     * Loads only when no interstitial is held, so repeated calls don't start duplicate requests. A
     * failed load leaves the field null, and the next call tries again.
     */
    public void loadInterstitialAd() {
        if (interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(app, InterstitialId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            interstitialAd = ad;
                            adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.FullScreenReceived, "Video Loaded");
                            Log.i("CocosTouchHandler", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("CocosTouchHandler", loadAdError.toString());
                            adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError, "FULLSCREEN LOAD ERROR:" + loadAdError.getMessage());
                            interstitialAd = null;
                        }
                    });
        }
    }

    /**
     * The content callback is attached before show so every outcome is reported. Both dismissal
     * and show failure clear the held ad and start a new load, so one is usually ready for the
     * next call. With no ad held, the call only starts a load and nothing appears now.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.FullScreenClose, "FullscreenAd");
                    interstitialAd = null;
                    loadInterstitialAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.FullScreenFail, "FullscreenAdFailed:" + adError.getMessage());
                    interstitialAd = null;
                    loadInterstitialAd();
                }

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.FullScreenShow, "FullscreenAd");
                }
            });
            interstitialAd.show(app); // 展示广告 interstitialAd 就是 load 回调中返回的 InterstitialAd 对象
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * Same guard as the interstitial loader: a request is made only while no rewarded ad is held,
     * and VideoReceived or VideoFail is reported.
     */
    final void loadRewardedVideoAd() {
        if (rewardedVideoAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(app, RewardAdId, adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            rewardedVideoAd = ad;
                            adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.VideoReceived, "Video Loaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            rewardedVideoAd = null;
                            adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.VideoFail, "VIDEO LOAD ERROR:" + loadAdError.getMessage());
                        }
                    });
        }
    }

    /*
     *
     *   Interface Ads --------------------------------------------------------------------------
     */

    static boolean isAdTypeSupported(int type) {
        if (!Self.initFinished) {
            // 广告未初始化
            Self.adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError, "Not Initialize Ads");
            return false;
        }

        boolean isSupport = false;
        if (type == 0) {
            isSupport = false;
        } else if (type == 1) {
            isSupport = true;
        } else if (type == 2) {
            isSupport = true;
        }

        return isSupport;
    }

    /*
     *
     *   Interface Ads --------------------------------------------------------------------------
     */
    static void setBannerPos(final int pos, final int offsetY) {

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Self.setBannerAdPos(pos, offsetY);
            }
        });
    }

    /**
     * Runs on the UI thread because the SDK and view calls need it. When not initialised, an error
     * is sent but the switch still runs. Unknown types do nothing.
     */
    public static void showAds(final int type, final String name) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Self.initFinished) {
                    // 广告未初始化
                    Self.adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError, "Not Initialize Ads");
                }

                switch (type) {
                    case 0: {
                        Self.showBannerAd();
                        break;
                    }
                    case 1: {
                        Self.showInterstitialAd();
                        break;
                    }
                    case 2: {
                        Self.showRewardedAd();
                        break;
                    }
                }

            }
        });
    }

    /**
     * Only the banner (type 0) can be hidden; other types are ignored.
     */
    static void hideAds(final int type, final String name) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Self.initFinished) {
                    // 广告未初始化
                    Self.adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError, "Not Initialize Ads");
                }

                switch (type) {
                    case 0: {
                        Self.hideBannerAd();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Type 0 needs adView from initBanner. Types 1 and 2 reuse the null-guarded loaders, so
     * preloading an ad that is already held does nothing.
     */
    public static void preloadAds(final int type, final String name) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Self.initFinished) {
                    // 广告未初始化
                    Self.adMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError, "Not Initialize Ads");
                }

                switch (type) {
                    case 0: {
                        Self.loadBannerAd();
                        break;
                    }
                    case 1: {
                        Self.loadInterstitialAd();
                        break;
                    }
                    case 2: {
                        Self.loadRewardedVideoAd();
                        break;
                    }
                }
            }
        });
    }
}
