/*
 * Tests start-up. The app's launch intent opens QuickSplashActivity, which shows a white view.
 * Once the clock moves on, the splash starts the game with its own action and a new-task flag,
 * then finishes. Also checks that PermissionHelper requests READ_PHONE_STATE only while it is not
 * granted.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends PluginTestBase {

    @Test
    public void splashStartsTheGameWhenItStops() {
        // The package's launcher entry must resolve to the splash, or the game would start without
        // it.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(QuickSplashActivity.class.getName(), launch.getComponent().getClassName());

        QuickSplashActivity splash = Robolectric.buildActivity(QuickSplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash's view is the first child of the content frame, and its background is a plain
        // white ColorDrawable.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // setup() alone starts nothing; the game's start waits on the clock.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Advancing one second lets the delayed start run.
        answer();
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.intent.action.AfterQuickSplashActivity", game.getAction());
        assertTrue(game.hasCategory(Intent.CATEGORY_DEFAULT));
        // The flags must equal exactly FLAG_ACTIVITY_NEW_TASK, with no other bits set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, game.getFlags());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startUpAsksForPermissionsNotGranted() {
        // Returns true when it asks, and passes the caller's request code through unchanged.
        assertTrue(PermissionHelper.requestPermissionDialog(activity, 123));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
    }

    @Test
    public void startUpAsksNothingOnceGranted() {
        grantPhoneState();
        // False means no dialog was needed, and no request was recorded.
        assertFalse(PermissionHelper.requestPermissionDialog(activity, 123));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
