// Stand-in for the pay-status server's client library, which is not here: an order's status is
// 0 (paid) when a test marked "appId:cpOrderID" in paidOrders, else 1 (unpaid).
package com.aonesoft.lib;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class AoneClient {
    /** Only a test's own call adds to this. */
    public static final Set<String> paidOrders = new HashSet<String>();

    public static void queryPaynoStatus(int appId, String cpOrderID, AoneResultListener listener) {
        Hashtable<String, String> msg = new Hashtable<String, String>();
        msg.put("appId", String.valueOf(appId));
        msg.put("cpOrderID", cpOrderID);
        listener.onResult(paidOrders.contains(appId + ":" + cpOrderID) ? 0 : 1, msg);
    }
}
