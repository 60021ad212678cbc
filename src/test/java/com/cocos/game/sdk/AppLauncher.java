package com.cocos.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * Starts the app the way Android and the game would, for the README's start command; the default
 * test run leaves it out. With -Drobolectric.logging=stdout every result the game receives is
 * printed under the tag JsBridge. -Dsave=PATH hands AppActivity that zip as its filePathUri
 * extra, as the app that sends a save would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class);
        String save = System.getProperty("save");
        if (save != null) {
            intent.putExtra("filePathUri", Uri.fromFile(new File(save)));
        }
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (int type = 0; type <= 2; type++) {
            Log.i("Game", "isAdTypeSupported(" + type + ") = " + AdMob.isAdTypeSupported(type));
        }
        AdMob.showAds(1, "launcher");
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        controller.get().finish();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
