/*
 * Tests UserQuick against the SDK's notifiers: initialisation, login states, account switch,
 * logout, lifecycle forwarding, exit and plug-in info. Results are read as "code message" from the
 * UserWrapper log, and the calls the SDK receives are read from the QuickSDK log. Each test starts
 * from the base class's fresh activity and cleared plug-in state. Most tests call init() first,
 * because a login before initialisation fails with code 1.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class UserQuickTest extends PluginTestBase {

    private static UserInfo userInfo(String uid, String token) {
        UserInfo info = new UserInfo();
        info.setUID(uid);
        info.setToken(token);
        return info;
    }

    /**
     * Each QuickSDK log message is one call the SDK received, such as "init code-1".
     */
    private static List<String> sdkCalls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void initConfiguresAndInitsTheSdk() {
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("ProductCode", "code-1");
        info.put("ProductKey", "key-1");
        info.put("ProductDelNum", "true");
        // The call passes ProductCode to the SDK's init, between its onCreate and onResume, and
        // stores ProductDelNum in UserQuick.productDelNum.
        user.configDeveloperInfo(info);
        idle();

        assertEquals(Arrays.asList("0 quick sdk init successed!"), results("UserWrapper"));
        assertEquals(Arrays.asList("onCreate", "init code-1", "onResume"), sdkCalls());
        assertEquals("true", UserQuick.productDelNum);

        // A failure reported later through the init notifier maps to code 1.
        QuickSDK.getInstance().getInitNotifier().onFailed("no network", "");
        assertEquals("1 quick sdk init failed!", lastResult("UserWrapper"));
    }

    @Test
    public void loginSignsInThroughTheSdk() {
        init();
        grantPhoneState();
        user.login();
        idle();
        // Login is not done until the SDK answers 500 ms later.
        assertFalse(user.isLogined());
        answer();

        assertEquals("0 quick sdk login successed!", lastResult("UserWrapper"));
        assertTrue(user.isLogined());
        // The SDK's answer gives a "guest-" prefixed uid.
        assertTrue(user.getUId().startsWith("guest-"));
    }

    @Test
    public void loginAnswersEachStateItMeets() {
        user.login();
        idle();
        // Before initialisation, login fails with code 1 and the SDK is not asked.
        assertEquals("1 quick sdk login failed, sdk noe inited!", lastResult("UserWrapper"));

        init();
        user.login();
        idle();
        // Without READ_PHONE_STATE, login reports code 2 with the permission's name and requests
        // it with code 12.
        assertEquals("2 login failed:READ_PHONE_STATE", lastResult("UserWrapper"));
        assertEquals(12, shadowOf(activity).getLastRequestedPermission().requestCode);
        grantPhoneState();
        // The permission answer has to come through the listener with request code 12 for the
        // held-back login to go on.
        game().onRequestPermissionsResult(12, new String[]{android.Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        answer();
        assertEquals("0 quick sdk login successed!", lastResult("UserWrapper"));

        user.login();
        idle();
        // A second login while signed in reports code 0 without signing in again.
        assertEquals("0 quick sdk already logined!", lastResult("UserWrapper"));
    }

    @Test
    public void loginReportsSdkFailureCancelAndReturnToGame() {
        init();
        grantPhoneState();
        // The notifiers are driven directly: a failure reports code 1 with the SDK's message, a
        // null user counts as a failure, and a cancel reports code 2.
        QuickSDK.getInstance().getLoginNotifier().onFailed("timeout", "");
        assertEquals("1 quick sdk login failed, timeout", lastResult("UserWrapper"));
        QuickSDK.getInstance().getLoginNotifier().onSuccess(null);
        assertEquals("1 quick sdk login failed, userInfo is null", lastResult("UserWrapper"));
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals("2 quick sdk login cancel!", lastResult("UserWrapper"));

        user.login();
        idle();
        // The resume comes before the SDK's answer, so the open login is reported as cancelled.
        game().onActivityResume();
        assertEquals("2 quick onresume login cancel", lastResult("UserWrapper"));
        game().onActivityResume();
        // Five results: the init, the three above and one resume cancel. The second resume adds
        // nothing, because no login is open any more.
        assertEquals(5, results("UserWrapper").size());
    }

    @Test
    public void accountStateFollowsLoginSwitchAndLogout() {
        init();
        // The channel type set here is appended to the session ID: "t1" becomes "t1|577".
        Extend.channelType = 577;
        QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo("u1", "t1"));
        assertTrue(user.isLogined());
        assertEquals("u1", user.getUId());
        assertEquals("t1|577", user.getSessionID());

        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(userInfo("u2", "t2"));
        // An account switch reports code 5 and replaces the uid and token.
        assertEquals("5 quick sdk switch account successed!", lastResult("UserWrapper"));
        assertTrue(user.isLogined());
        assertEquals("u2", user.getUId());
        assertEquals("t2|577", user.getSessionID());

        user.logout();
        idle();
        assertEquals("3 quick sdk logout successed!", lastResult("UserWrapper"));
        assertFalse(user.isLogined());
        // After logout the token is null, so the session ID reads "null|577".
        assertEquals("null|577", user.getSessionID());
    }

    @Test
    public void switchAccountWithoutUserSendsNothing() {
        init();
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(null);
        // The only result is the init's; a switch with no user reports nothing.
        assertEquals(1, results("UserWrapper").size());
    }

    @Test
    public void lifecycleEventsReachTheSdk() {
        init();
        // Clearing drops the init's SDK calls, so only the calls below are compared.
        ShadowLog.clear();
        // The expected list has no onCreate, so a create event after init reaches the SDK as
        // nothing, while every other event is passed on.
        game().onActivityCreate(new Bundle());
        game().onActivityStart();
        game().onActivityRestart();
        game().onActivityResume();
        game().onActivityPause();
        game().onActivityStop();
        game().onActivityDestroy();
        game().onNewIntent(new Intent());
        // The request code is passed on and logged as "onActivityResult 7".
        game().onActivityResult(7, 0, null);
        assertEquals(Arrays.asList("onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
                "onNewIntent", "onActivityResult 7"), sdkCalls());
    }

    @Test
    public void exitAsksFirstWhenTheSdkHasNoDialog() {
        init();
        // With the SDK's exit dialog off, the plug-in shows its own AlertDialog first.
        user.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Cancelling dismisses the dialog, and the game keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        user.exit();
        final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Integer.valueOf(0), exitStatus(new Runnable() {
            public void run() {
                // Confirming ends the process with status 0 and finishes the activity.
                confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
            }
        }));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitGoesStraightToTheSdkDialog() {
        init();
        // With the SDK's own dialog on, exit skips the plug-in's dialog and ends with status 0
        // straight away.
        QuickSDK.showExitDialog = true;
        assertEquals(Integer.valueOf(0), exitStatus(new Runnable() {
            public void run() {
                user.exit();
            }
        }));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pluginInfo() {
        assertEquals("2.3.6_20190216", user.getSDKVersion());
        assertEquals("1.0.0", user.getPluginVersion());
        assertTrue(user.hasExitUI());
        IAPQuick iap = new IAPQuick(activity);
        assertEquals("2.3.6_20190216", iap.getSDKVersion());
        assertEquals("1.0.0", iap.getPluginVersion());
        // IAPQuick reports that it cannot request products.
        assertFalse(iap.canRequestProducts());
    }

    /** Runs the action and returns the status it ends the process with, null if it does not. */
    @SuppressWarnings("removal")
    private static Integer exitStatus(Runnable action) {
        // A one-element array lets the anonymous SecurityManager record the code.
        final Integer[] status = {null};
        SecurityManager previous = System.getSecurityManager();
        // checkExit turns System.exit into a SecurityException after recording its code, so the
        // test's JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }

            // The permission checks allow everything, so that only exits are stopped.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            // the process would have ended here
        } finally {
            // The previous manager is put back even when the action fails.
            System.setSecurityManager(previous);
        }
        return status[0];
    }
}
