// Stand-in for the game engine's (cocos2d-x) plug-in layer: the payment plug-in interface.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceIAP {
    void payForProduct(Hashtable<String, String> cpInfo);

    String getSDKVersion();

    String getPluginVersion();

    boolean canRequestProducts();
}
