/*
 * Tests IAPQuick's payment path against the SDK's Payment and the pay-status client. Payment
 * records the order and role it receives and answers 500 ms later: through onSuccess when
 * Payment.paid is set, otherwise through onFailed with "unpaid". A reported success is then
 * rechecked with AoneClient, which answers 0 only for an "appId:cpOrderID" key a test added.
 * Results are read back as "code message" from the IAPWrapper log.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.aonesoft.lib.AoneClient;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.OrderInfo;

import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class IAPQuickTest extends PluginTestBase {
    private IAPQuick iap;

    @Before
    public void startPayments() {
        iap = new IAPQuick(activity);
        iap.configDeveloperInfo(new Hashtable<String, String>());
        // init() configures UserQuick and runs the looper, and UserQuickTest shows that is what
        // initialises the SDK.
        init();
    }

    private static Hashtable<String, String> order(String orderId) {
        Hashtable<String, String> order = new Hashtable<String, String>();
        order.put("order", orderId);
        order.put("name", "Gold 300");
        order.put("coin", "300");
        // The strings are converted for the SDK: "300" becomes a count of 300 and "6.5" an amount
        // of 6.5.
        order.put("price", "6.5");
        order.put("id", "gold300");
        order.put("cp_ext", "ext-1");
        return order;
    }

    private OrderInfo pay(String orderId) {
        iap.payForProduct(order(orderId));
        // idle() runs only what is due now, so the order has reached Payment but its answer, 500
        // ms later, is still pending.
        idle();
        return Payment.getInstance().getOrderInfo();
    }

    @Test
    public void payReportsSdkFailureAndCancel() {
        pay("o1");
        // The failure also has to clear the paying flag, or a later resume would be read as a
        // cancel.
        answer();
        assertEquals("1 quick sdk pay failed, unpaid", lastResult("IAPWrapper"));
        assertFalse(QuickWrapper.isPaying());

        // A cancel from the SDK maps to code 2.
        QuickSDK.getInstance().getPayNotifier().onCancel("o1");
        assertEquals("2 quick sdk pay cancel!", lastResult("IAPWrapper"));
    }

    @Test
    public void sdkSuccessIsRecheckedWithThePayStatusServer() {
        // The SDK now reports success, but o2 has no paid mark in AoneClient, so the recheck
        // answers 1 and the result is a cancel.
        Payment.paid = true;
        pay("o2");
        answer();
        assertEquals("2 quick sdk pay cancel!", lastResult("IAPWrapper"));

        // Key "100:o3" makes AoneClient answer 0 for appId 100 and order o3. Payment.paid is still
        // true from above, so both checks agree and the result is code 0.
        AoneClient.paidOrders.add("100:o3");
        pay("o3");
        answer();
        assertEquals("0 quick sdk pay successed!", lastResult("IAPWrapper"));
    }

    @Test
    public void payHandsOrderAndLastRoleToTheSdk() throws Exception {
        // The role submitted last is the one handed to Payment along with the order.
        user.submitRoleData(new JSONObject().put("aoneRoleId", "r1").put("aoneRoleName", "Hero")
                .put("aoneRoleLevel", "10").put("aoneGroupId", "s1").put("aoneGroupName", "S1")
                .put("aoneRoleVip", "3").put("aoneRoleCreateTime", "2020-01-02 03:04:05"));
        idle();
        OrderInfo sent = pay("o4");
        assertEquals("o4", sent.getCpOrderID());
        assertEquals("Gold 300", sent.getGoodsName());
        assertEquals(300, sent.getCount());
        assertEquals(6.5, sent.getAmount(), 0);
        assertEquals("gold300", sent.getGoodsID());
        assertEquals("ext-1", sent.getExtrasParams());
        assertEquals("r1", Payment.getInstance().getGameRoleInfo().getGameRoleID());
    }

    @Test
    public void digitsAreDroppedForSomeChannelsOrBySetting() {
        // Channel types 577 and 634 both strip the digits, so "Gold 300" becomes "Gold ".
        Extend.channelType = 577;
        assertEquals("Gold ", pay("o5").getGoodsName());
        Extend.channelType = 634;
        assertEquals("Gold ", pay("o6").getGoodsName());
        Extend.channelType = 1;
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("ProductDelNum", "true");
        // With channel type 1, only ProductDelNum "true" strips the digits. It is set through
        // UserQuick, which UserQuickTest shows stores it in UserQuick.productDelNum.
        user.configDeveloperInfo(info);
        idle();
        assertEquals("Gold ", pay("o7").getGoodsName());
    }

    @Test
    public void returningToTheGameWhilePayingReportsCancel() {
        pay("o8");
        // The resume comes before the SDK's 500 ms answer, so the payment is still open and is
        // reported as cancelled with code 2.
        game().onActivityResume();
        assertEquals("2 pay cancle", lastResult("IAPWrapper"));
        assertFalse(QuickWrapper.isPaying());
    }

    @Test
    public void configFilesFallBackToDefaults() {
        // System assets hold none of the plug-in's config files, so both readers fall back: one to
        // "" and the other to "false".
        ContextWrapper noAssets = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        assertEquals("", QuickWrapper.getAonesdkJsonData(noAssets));
        assertEquals("false", QuickWrapper.getAoneQuickJsonData(noAssets));
    }
}
