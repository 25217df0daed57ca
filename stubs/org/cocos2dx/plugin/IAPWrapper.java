// Stand-in for the game engine's (cocos2d-x) plug-in layer: hands a payment plug-in's result to
// the game, here by logging plug-in class, code and message under the tag "IAPWrapper".
package org.cocos2dx.plugin;

import android.util.Log;

public class IAPWrapper {
    public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
        Log.i("IAPWrapper", plugin.getClass().getSimpleName() + " " + code + " " + msg);
    }
}
