// Stand-in for the game engine's (cocos2d-x) plug-in layer: activity events, each handed on to
// the listeners added with addListener.
package org.cocos2dx.plugin;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityEventListener {
    public final List<ActivityEventListener> listeners = new ArrayList<ActivityEventListener>();

    public void addListener(ActivityEventListener listener) {
        listeners.add(listener);
    }

    public void onActivityCreate(Bundle savedInstanceState) {
        for (ActivityEventListener listener : listeners) listener.onActivityCreate(savedInstanceState);
    }

    public void onActivityStart() {
        for (ActivityEventListener listener : listeners) listener.onActivityStart();
    }

    public void onActivityRestart() {
        for (ActivityEventListener listener : listeners) listener.onActivityRestart();
    }

    public void onActivityPause() {
        for (ActivityEventListener listener : listeners) listener.onActivityPause();
    }

    public void onActivityResume() {
        for (ActivityEventListener listener : listeners) listener.onActivityResume();
    }

    public void onActivityStop() {
        for (ActivityEventListener listener : listeners) listener.onActivityStop();
    }

    public void onActivityDestroy() {
        for (ActivityEventListener listener : listeners) listener.onActivityDestroy();
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : listeners) listener.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : listeners) listener.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityEventListener listener : listeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
