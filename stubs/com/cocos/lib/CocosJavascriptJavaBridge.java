/*
 * Stand-in for the Cocos engine's Java-to-script bridge. There is no script engine, so the script
 * the game would run is logged under the tag JsBridge.
 */
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("JsBridge", value);
    }
}
