/*
 * The app's launcher activity. It creates the AdMob bridge, runs its init in onCreate and forwards
 * the activity's lifecycle to it.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cocos.game.sdk.AdMob;

public class AppActivity extends Activity {
    private final AdMob adMob = new AdMob();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adMob.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adMob.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adMob.onResume();
    }

    @Override
    protected void onPause() {
        adMob.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        adMob.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        adMob.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adMob.onActivityResult(requestCode, resultCode, data);
    }
}
