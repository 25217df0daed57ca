package org.cocos2dx.plugin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each role's create time (seconds) in SharedPreferences, so it outlives the process.
 */
public class AoneQuickKeeper {
    private static final String PREFS_NAME = "aone_quick";
    private static final String ROLE_CREATE_TIME = "roleCreateTime_";

    /**
     * Returns the create time stored for the role, 0 when none is stored.
     */
    public static Long getRoleCreateTime(Context context, String roleId) {
        return getPreferences(context).getLong(ROLE_CREATE_TIME + roleId, 0);
    }

    public static void saveRoleCreateTime(Context context, String roleId, long roleCreateTime) {
        getPreferences(context).edit().putLong(ROLE_CREATE_TIME + roleId, roleCreateTime).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
