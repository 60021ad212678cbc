/*
 * Reports results to the game's script. Each result becomes one script call, run through the
 * engine's Java bridge on the game thread, that carries this context's name, the result code's
 * name and the message as a quoted script string.
 */
package com.cocos.game.plugin;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.json.JSONObject;

public class CallbackContext {
    public enum CALLBACK_TYPE {
        Ads
    }

    public enum ADS_RESULT_CODE {
        UnknownError,
        BannerReceived,
        BannerShow,
        BannerFail,
        FullScreenReceived,
        FullScreenShow,
        FullScreenClose,
        FullScreenFail,
        VideoReceived,
        VideoClose,
        VideoFail
    }

    private final String name;

    public CallbackContext(String name, CALLBACK_TYPE type, AppActivity activity) {
        this.name = name;
    }

    public void sendAdsResult(ADS_RESULT_CODE code, String message) {
        // JSONObject.quote escapes quotes, backslashes and line breaks, so any message stays one
        // script string.
        final String script = name + ".onAdsResult(\"" + code.name() + "\", " + JSONObject.quote(message) + ");";
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
