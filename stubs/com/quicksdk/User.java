// Stand-in for the Quick SDK, a sign-in and billing service that is not here: login signs in a
// guest a moment later, logout answers success, and the last role info is kept.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();
    private GameRoleInfo gameRoleInfo;
    private boolean createRole;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        QuickSDK.answerLater(new Runnable() {
            public void run() {
                UserInfo userInfo = new UserInfo();
                userInfo.setUID("guest-" + UUID.randomUUID().toString().substring(0, 8));
                userInfo.setToken(UUID.randomUUID().toString());
                QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
            }
        });
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        gameRoleInfo = roleInfo;
        createRole = isCreateRole;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreateRole() {
        return createRole;
    }
}
