// Stand-in for the pay-status server's client library, which is not here: the answer callback.
package com.aonesoft.lib;

import java.util.Hashtable;

public interface AoneResultListener {
    void onResult(int code, Hashtable<String, String> msg);
}
