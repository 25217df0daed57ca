// Stand-in for the game engine's (cocos2d-x) plug-in layer: runs plug-in work on the main thread
// and holds the one listener that the game's activity feeds with its events.
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
    private static final ActivityEventListener activityEventListener = new ActivityEventListener();

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static ActivityEventListener getActivityEventListener() {
        return activityEventListener;
    }
}
