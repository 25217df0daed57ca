package org.cocos2dx.plugin;

import android.Manifest;
import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The dangerous permissions the plugin needs, as its manifest declares them.
 */
public class PermissionsHelper {

    public static String[] getPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    /**
     * Returns those of the given permissions that are not granted yet.
     */
    public static String[] getNotGrantPermissions(Activity activity, String[] permissions) {
        List<String> notGranted = new ArrayList<String>();
        for (String permission : permissions) {
            if (!PermissionHelper.hasPermission(activity, permission)) {
                notGranted.add(permission);
            }
        }
        return notGranted.toArray(new String[0]);
    }
}
