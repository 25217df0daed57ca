// Stand-in for the Quick SDK, a sign-in and billing service that is not here: a result callback.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
