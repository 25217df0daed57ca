// Stand-in for the Quick SDK, a sign-in and billing service that is not here: the splash shows a
// plain view in getBackgroundColor() and calls onSplashStop() a moment later.
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        QuickSDK.answerLater(new Runnable() {
            public void run() {
                onSplashStop();
            }
        });
    }

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();
}
