/*
 * Runs the whole game flow under Robolectric in one test. The splash activity is set up first, and
 * the intent it starts is used to build GameActivity. GameActivity forwards its lifecycle and
 * permission events to the plug-ins' shared listener. The test then asks for permissions and
 * configures both plug-ins with one set of developer info. It logs in, submits a role, pays,
 * pauses and resumes, logs out, and cancels the exit dialog. After each step, waitForSdk advances
 * the main looper, and the shared printed counter makes it print only the SDK and wrapper log
 * lines that are new since the last call.
 */
package org.cocos2dx.plugin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import org.cocos2dx.plugin.IAPQuick;
import org.cocos2dx.plugin.PermissionHelper;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.QuickSplashActivity;
import org.cocos2dx.plugin.UserQuick;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The game's part, under Robolectric: Android starts the splash, the splash starts the game, and
 * the game drives both plug-ins, printing each result they hand back.
 * Run: mvn -q test -Dtest=PluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    /**
     * Counts the QuickSDK, UserWrapper and IAPWrapper log items already printed. It is only
     * correct while ShadowLog keeps every earlier item in the same order for the rest of the test.
     */
    private int printed = 0;

    /** The game's activity hands each of its events to the plug-ins, as a cocos2d-x game does. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // super runs first, so the activity is fully created before the plug-ins see the
            // event.
            PluginWrapper.getActivityEventListener().onActivityCreate(savedInstanceState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            PluginWrapper.getActivityEventListener().onActivityResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            PluginWrapper.getActivityEventListener().onActivityPause();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Permission answers reach the plug-ins only through this forward; without it, a login
            // held back for a missing permission would never resume.
            PluginWrapper.getActivityEventListener().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Test
    public void play() throws Exception {
        // setup() drives the splash through create, start and resume. StartTest shows it starts
        // nothing until the clock has moved on, which is why waitForSdk comes next.
        Robolectric.buildActivity(QuickSplashActivity.class).setup();
        waitForSdk();
        // StartTest expects the action "android.intent.action.AfterQuickSplashActivity" with the
        // default category, so GameActivity is built from that intent.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("splash started: " + start.getAction() + " " + start.getCategories());

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, start).setup();
        Activity activity = game.get();
        // Prints true when a request was made: StartTest shows true while READ_PHONE_STATE is not
        // granted, and false with no request once it is.
        System.out.println("asked for permissions: " + PermissionHelper.requestPermissionDialog(activity, 123));

        UserQuick user = new UserQuick(activity);
        // Consumes the pending request from the call above and denies it. It runs after UserQuick
        // is built, so the plug-in's listener is already registered to receive the answer.
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        IAPQuick iap = new IAPQuick(activity);
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("ProductCode", "example-code");
        info.put("ProductKey", "example-key");
        // With "false" and a channel type that is neither 577 nor 634, IAPQuickTest shows the
        // digits in the product name are kept.
        info.put("ProductDelNum", "false");
        // UserQuickTest shows this call initialises the SDK with the ProductCode and reports code
        // 0 once the looper runs.
        user.configDeveloperInfo(info);
        iap.configDeveloperInfo(info);
        waitForSdk();

        // UserQuickTest shows that without READ_PHONE_STATE, login reports "2 login
        // failed:READ_PHONE_STATE" and requests the permission with code 12.
        user.login();
        waitForSdk();
        // Granting and delivering the result lets the held-back login continue; the SDK's answer
        // arrives in the next waitForSdk.
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        waitForSdk();
        // UserQuickTest shows the session ID is the token joined to the channel type with "|", for
        // example "t1|577".
        System.out.println("uid: " + user.getUId() + ", session: " + user.getSessionID());

        user.submitRoleData(new JSONObject().put("aoneRoleId", "1001").put("aoneRoleName", "Hero")
                .put("aoneRoleLevel", "12").put("aoneGroupId", "7").put("aoneGroupName", "S7&Dragon")
                .put("aoneRoleVip", "2").put("aoneRoleCreateTime", "2020-01-02 03:04:05")
                .put("action", "createRole"));
        Hashtable<String, String> order = new Hashtable<String, String>();
        order.put("order", "order-1");
        order.put("name", "300 Gold");
        order.put("coin", "300");
        order.put("price", "30");
        order.put("id", "gold300");
        order.put("cp_ext", "example");
        // Payment.paid is never set here, so the SDK answers 500 ms later through onFailed, which
        // IAPQuickTest maps to "1 quick sdk pay failed, unpaid".
        iap.payForProduct(order);
        waitForSdk();

        // pause() and resume() go through GameActivity's overrides, so both events reach the
        // plug-ins' listener.
        game.pause().resume();
        user.logout();
        waitForSdk();

        user.exit();
        // QuickSDK.showExitDialog is false, so UserQuickTest shows the plug-in asks with its own
        // AlertDialog before exiting.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("exit asks: " + dialog.isShowing() + "; cancelled, the game goes on");
        // The negative button only dismisses the dialog; the positive button would end the process
        // with status 0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForSdk();
        System.out.println("plug-ins: " + user.getSDKVersion() + " " + user.getPluginVersion()
                + ", exit UI " + user.hasExitUI() + ", product requests " + iap.canRequestProducts());
    }

    /** Answers the activity's pending permission request as Android does when the user chooses. */
    private static void answerPermissions(Activity activity, int grantResult) {
        // The permission request shows up as the next activity started for result, and its intent
        // carries the requested names. The call fails if nothing is pending.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            // Only the shadow grant changes what permission checks later see; the result codes
            // alone do not.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // Every requested name gets the same answer, for example {DENIED} for a single
        // READ_PHONE_STATE.
        int[] results = new int[names.length];
        Arrays.fill(results, grantResult);
        // Delivered with RESULT_OK and the names and results extras, as Android packs a permission
        // answer, so it comes back to the activity as a permission result.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Lets the main thread and the SDK answer, then prints what reached the SDK and came back. */
    private void waitForSdk() {
        // One second is past the 500 ms delay QuickSDK.answerLater uses, so every pending SDK
        // answer runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<ShadowLog.LogItem> logs = new ArrayList<ShadowLog.LogItem>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only these three tags are kept, so the counter in printed stays in step with the
            // filtered list.
            if (Arrays.asList("QuickSDK", "UserWrapper", "IAPWrapper").contains(item.tag)) {
                logs.add(item);
            }
        }
        // For example, with printed at 3 and five matching items now, only items 3 and 4 are
        // printed.
        for (ShadowLog.LogItem item : logs.subList(printed, logs.size())) {
            System.out.println(item.tag + ": " + item.msg);
        }
        printed = logs.size();
    }
}
