/*
 * Stand-in for the Cocos engine's SDKClass, the base of the SDK classes the activity drives. It
 * holds only the members the app calls, and they do nothing.
 */
package com.cocos.service;

import android.content.Context;
import android.content.Intent;

public abstract class SDKClass {
    public void init(Context context) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
