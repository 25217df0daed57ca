package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.aonesoft.lib.AoneClient;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * A game's activity with UserQuick on it, as the game joins them. The plug-ins keep static state,
 * and Robolectric keeps statics between tests, so each test starts from a fresh one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected Activity activity;
    protected UserQuick user;

    @Before
    public void startGame() throws Exception {
        for (String name : new String[]{"mInited", "mLogined", "isLogining", "isResume"}) {
            Field field = UserQuick.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        UserQuick.productDelNum = "false";
        QuickWrapper.setPaying(false);
        QuickSDK.showExitDialog = false;
        Payment.paid = false;
        Extend.channelType = 0;
        AoneClient.paidOrders.clear();
        PluginWrapper.getActivityEventListener().listeners.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        user = new UserQuick(activity);
    }

    /** Runs what the plug-ins posted to the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the SDK's screens answer. */
    protected static void answer() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected void init() {
        user.configDeveloperInfo(new Hashtable<String, String>());
        idle();
    }

    protected void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    protected static ActivityEventListener game() {
        return PluginWrapper.getActivityEventListener();
    }

    /** "code message" of each result handed to the game under the tag, UserWrapper or IAPWrapper. */
    protected static List<String> results(String tag) {
        List<String> results = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            results.add(item.msg.substring(item.msg.indexOf(' ') + 1));
        }
        return results;
    }

    protected static String lastResult(String tag) {
        List<String> results = results(tag);
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }
}
