// Stand-in for the game engine's (cocos2d-x) plug-in layer: the user plug-in interface.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceUser {
    void configDeveloperInfo(Hashtable<String, String> cpInfo);

    void login();

    void logout();

    boolean isLogined();

    String getSessionID();

    String getUId();

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();
}
