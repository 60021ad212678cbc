/*
 * Stand-in for the Cocos engine's CocosHelper. There is no game thread without the engine, so a
 * task meant for it runs at once.
 */
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
