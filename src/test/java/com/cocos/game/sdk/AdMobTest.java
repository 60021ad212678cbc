/*
 * Drives AppActivity under Robolectric and checks the scripts the AdMob bridge sends to the game
 * for each ad type. Ad loads are answered by runnables that AdRequest.answer posts to the main
 * looper, so tests call idle() before they read results. Results come back as the JsBridge log
 * lines that CocosJavascriptJavaBridge.evalString writes. received() clears the log after each
 * read, so each assertion sees only what was sent since the last read. Network state is switched
 * through the ConnectivityManager shadow, and a queued load checks it only when its runnable runs.
 */
package com.cocos.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cocos.game.AppActivity;
import com.cocos.game.plugin.CallbackContext;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {

    /** Android launches AppActivity and the queued ad loads are answered. */
    static ActivityController<AppActivity> launch() {
        // setup() takes the activity through create, start and resume, so AppActivity.onCreate has
        // already called adMob.init and queued its loads.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Runs every runnable queued on the main looper, including reloads queued by earlier
        // answers. Without it, no load answer arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts the game has received so far, and then forgets them. */
    static List<String> received() {
        List<String> scripts = logged("JsBridge");
        // Clears the log for every tag, including Ads, not only JsBridge.
        ShadowLog.clear();
        return scripts;
    }

    static String script(String code, String message) {
        // Puts the message between plain quotes, so it matches what JSONObject.quote produces only
        // for messages without quotes, backslashes or line breaks.
        return "Ads.onAdsResult(\"" + code + "\", \"" + message + "\");";
    }

    static void setNetworkConnected(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // AdRequest.answer reads isConnected when its posted runnable runs, so this setting
        // decides the outcome of any load still waiting for idle().
        shadowOf(connectivity.getActiveNetworkInfo())
                .setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void appStartPreloadsInterstitialAndRewarded() {
        launch();
        // The looper runs the two answers in the order they were posted, so the interstitial
        // result comes first. Both messages are "Video Loaded".
        assertEquals(Arrays.asList(script("FullScreenReceived", "Video Loaded"),
                script("VideoReceived", "Video Loaded")), received());
    }

    @Test
    public void resultMessageStaysOneScriptString() {
        // A null activity is accepted because the constructor keeps only the name.
        new CallbackContext("Ads", CallbackContext.CALLBACK_TYPE.Ads, null)
                .sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError, "say \"hi\"\\\n");
        // Worked example: say "hi", a backslash and a newline come out as say \"hi\"\\\n. Each
        // quote gains a backslash, the backslash is doubled and the newline becomes \n.
        assertEquals(Arrays.asList("Ads.onAdsResult(\"UnknownError\", \"say \\\"hi\\\"\\\\\\n\");"), received());
    }

    @Test
    public void onlyFullScreenAdsAreSupported() {
        launch();
        // Type 0 is the banner, 1 the interstitial and 2 the rewarded video, as the show tests
        // below bear out.
        assertFalse(AdMob.isAdTypeSupported(0));
        assertTrue(AdMob.isAdTypeSupported(1));
        assertTrue(AdMob.isAdTypeSupported(2));
    }

    @Test
    public void interstitialIsShownClosedAndReloaded() {
        launch();
        received();
        // FullScreenAd.present reports showed and dismissed at once, while the reload waits for
        // the idle() that follows.
        AdMob.showAds(1, "level");
        idle();
        assertEquals(Arrays.asList(script("FullScreenShow", "FullscreenAd"), script("FullScreenClose", "FullscreenAd"),
                script("FullScreenReceived", "Video Loaded")), received());
    }

    @Test
    public void interstitialShowErrors() {
        // None held, as the loads at start failed: the show only loads.
        setNetworkConnected(false);
        ActivityController<AppActivity> controller = launch();
        received();
        setNetworkConnected(true);
        AdMob.showAds(1, "level");
        idle();
        // No show or close is reported, only the reload's answer.
        assertEquals(Arrays.asList(script("FullScreenReceived", "Video Loaded")), received());

        // A finishing activity can't show it: the ad is dropped and the next one loaded.
        controller.get().finish();
        // present checks isFinishing before anything else and reports the AdError, which the
        // bridge prefixes with FullscreenAdFailed:.
        AdMob.showAds(1, "level");
        idle();
        assertEquals(Arrays.asList(script("FullScreenFail", "FullscreenAdFailed:The activity is finishing"),
                script("FullScreenReceived", "Video Loaded")), received());
    }

    @Test
    public void rewardedVideoIsShownClosedAndReloaded() {
        launch();
        received();
        AdMob.showAds(2, "bonus");
        idle();
        // The flag is set because RewardedAd.show was given a reward listener, and present grants
        // the reward between showed and dismissed.
        assertTrue(AdMob.Self.isRewarded);
        assertEquals(Arrays.asList(script("VideoClose", "Video Close"), script("VideoReceived", "Video Loaded")),
                received());
    }

    @Test
    public void rewardedVideoShowOnFinishingActivityFails() {
        launch().get().finish();
        received();
        AdMob.showAds(2, "bonus");
        idle();
        // The reward is never granted when the show fails, so the flag stays false.
        assertFalse(AdMob.Self.isRewarded);
        assertEquals(Arrays.asList(script("VideoFail", "The activity is finishing"),
                script("VideoReceived", "Video Loaded")), received());
    }

    @Test
    public void preloadLoadsOnlyWhatIsNotHeld() {
        setNetworkConnected(false);
        launch();
        AdMob.Self.initBanner();
        idle();
        received();

        setNetworkConnected(true);
        // Both loads at start failed offline, so each preload here loads its ad again.
        AdMob.preloadAds(1, "level");
        AdMob.preloadAds(2, "level");
        idle();
        assertEquals(Arrays.asList(script("FullScreenReceived", "Video Loaded"),
                script("VideoReceived", "Video Loaded")), received());

        // A second round sends no full-screen result, as both ads are now held. The banner preload
        // still fails, because the ad unit id is empty and AdRequest.answer checks that before the
        // network.
        AdMob.preloadAds(1, "level");
        AdMob.preloadAds(2, "level");
        AdMob.preloadAds(0, "level");
        idle();
        assertEquals(Arrays.asList(script("BannerFail", "BannerAdFail:Invalid request: the ad unit id is empty")),
                received());
    }

    @Test
    public void bannerIsPlacedShownAndHidden() {
        AppActivity activity = launch().get();
        received();
        AdMob.Self.initBanner();
        idle();
        assertEquals(Arrays.asList(script("BannerFail", "BannerAdFail:Invalid request: the ad unit id is empty")),
                received());

        // The banner is expected as the first child of the content view.
        View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());
        AdMob.showAds(0, "banner");
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdMob.hideAds(0, "banner");
        assertEquals(View.GONE, banner.getVisibility());

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // 50 dp times the display density, rounded.
        int adHeight = AdSize.SMART_BANNER.getHeightInPixels(activity);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        // The default places the banner at the bottom. For example, on an 800-pixel-high screen at
        // density 1 the top margin is 800 - 50 = 750.
        assertEquals(dm.heightPixels - adHeight, params.topMargin);
        // The first argument picks the anchor and the second adds an offset. 0 is the top, so the
        // margin is 10.
        AdMob.setBannerPos(0, 10);
        assertEquals(10, ((FrameLayout.LayoutParams) banner.getLayoutParams()).topMargin);
        AdMob.setBannerPos(1, -5);
        // 1 centres the banner: with the numbers above, 400 - 25 - 5 = 370.
        assertEquals(dm.heightPixels / 2 - adHeight / 2 - 5, ((FrameLayout.LayoutParams) banner.getLayoutParams()).topMargin);
        // Any other position, here 7, falls back to the bottom: 750 - 5 = 745.
        AdMob.setBannerPos(7, -5);
        assertEquals(dm.heightPixels - adHeight - 5, ((FrameLayout.LayoutParams) banner.getLayoutParams()).topMargin);
    }

    @Test
    public void bannerFollowsActivityLifecycle() {
        ActivityController<AppActivity> controller = launch();
        AdMob.Self.initBanner();
        controller.pause().resume().pause().stop().destroy();
        // The banner exists only after setup's resume, so the log starts with pause. stop logs
        // nothing for the banner.
        assertEquals(Arrays.asList("Mobile Ads SDK initialized", "banner paused", "banner resumed", "banner paused",
                "banner destroyed"), logged("Ads"));
    }

    @Test
    public void loadsFailWithoutNetwork() {
        setNetworkConnected(false);
        launch();
        AdMob.Self.initBanner();
        idle();
        // A failed interstitial load is reported as UnknownError rather than FullScreenFail, and a
        // failed video load as VideoFail. The banner fails on its empty ad unit id even offline.
        assertEquals(Arrays.asList(
                script("UnknownError", "FULLSCREEN LOAD ERROR:Network error: no connected network"),
                script("VideoFail", "VIDEO LOAD ERROR:Network error: no connected network"),
                script("BannerFail", "BannerAdFail:Invalid request: the ad unit id is empty")), received());
    }
}
