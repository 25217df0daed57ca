/*
 * Static helpers for Android runtime permissions that check grants, request missing permissions
 * and ask whether a rationale should be shown. Grant checks return true below API 23, where
 * permissions are granted at install time.
 */
package org.cocos2dx.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionHelper {


    /**
     * Requests only the not-yet-granted subset of the list from PermissionsHelper. Returns true
     * when a request was sent, and false when that subset is null or empty.
     */
    public static boolean requestPermissionDialog(Activity ac , int requestCode){
        String permissions [] = PermissionsHelper.getPermissions();
        String notGrantPermission [] = PermissionsHelper.getNotGrantPermissions(ac , permissions);
        boolean hasRequestDialog = false;
        if(notGrantPermission != null && notGrantPermission.length != 0){
            hasRequestDialog = true;
            ac.requestPermissions(notGrantPermission , requestCode);
        }
        return hasRequestDialog;
    }

    /**
     * The return value means the opposite of the other overload's: true means the permission is
     * already granted and nothing was requested, false means a request was just sent.
     */
    public static boolean requestPermissionDialog(Activity ac , String permission, int requestCode){
        boolean hasPermission = hasPermission(ac , permission);
        if(!hasPermission){
            ActivityCompat.requestPermissions(ac , new String[]{permission} , requestCode);
        }
        return hasPermission;
    }

    /**
     * 是否再次询问用户是否需要权限
     * @param act 某个Activity
     * @param permission  某个权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean twiceShowRequestPermission(Activity act , String permission){
        return act.shouldShowRequestPermissionRationale (permission);
    }
    @TargetApi(Build.VERSION_CODES.M)
    static public boolean hasPermission(Context context, String permission) {
        //sdk版本不需要适配.
        if (!canMakeSmores()) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否SDK版本23以上
     * @return true:需要动态申请权限
     */
    public static boolean canMakeSmores() {
        // LOLLIPOP_MR1 is API 22, so SDK_INT 22 gives false and SDK_INT 23 gives true.
        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
}
