/*
 * Quick SDK splash screen with a white background; when the splash stops, it opens the activity
 * registered for the AfterQuickSplashActivity action.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class QuickSplashActivity extends QuickSdkSplashActivity {

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		String pkName = this.getPackageName();
		Intent intent = new Intent("android.intent.action." + "AfterQuick"
				+ "SplashActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		startActivity(intent);
		// Finishing removes the splash from the back stack.
		finish();
	}
}
