// Stand-in for the game engine's (cocos2d-x) plug-in layer: hands a user plug-in's result to the
// game, here by logging plug-in class, code and message under the tag "UserWrapper".
package org.cocos2dx.plugin;

import android.util.Log;

public class UserWrapper {
    public static void onActionResult(InterfaceUser plugin, int code, String msg) {
        Log.i("UserWrapper", plugin.getClass().getSimpleName() + " " + code + " " + msg);
    }
}
