/*
 * Connects the plugin's in-app purchase interface to the Quick payment SDK. configDeveloperInfo
 * registers a pay notifier on the main thread. payForProduct builds role and order data from the
 * product table and UserQuick's static role fields, raises QuickWrapper's paying flag and starts
 * the payment. The notifier's callbacks lower that flag and send a result code to IAPWrapper,
 * using the adapter stored at construction: 0 for success, 1 for failure, 2 for cancel. Before a
 * success is reported, the order status is queried again through AoneClient.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.aonesoft.lib.AoneClient;
import com.aonesoft.lib.AoneResultListener;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.Hashtable;

public class IAPQuick implements InterfaceIAP {
	private static final String TAG = "IAPQuick";
	/**
	 * Both static fields are overwritten by each construction, so callbacks always report against
	 * the most recently built adapter.
	 */
	private static Activity mAvt = null;
	public static IAPQuick mAdapt = null;

    public IAPQuick(Context context) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mAvt = (Activity) context;
        mAdapt = this;
    }

    /**
     * cpInfo is not read. In the shown code, pay results reach IAPWrapper only through the
     * notifier installed here.
     */
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                QuickSDK.getInstance().setPayNotifier(
                        new PayNotifier() {

                            @Override
                            public void onSuccess(String sdkOrderID, String cpOrderID,
                                                  String extrasParams) {
                                // Lowers the flag raised in payForProduct before the status query
                                // runs, whatever that query later returns.
                                QuickWrapper.setPaying(false);
                                Log.i(TAG, "quick sdk pay successed!");
                                Extend extend = Extend.getInstance();
                                int channelType = extend.getChannelType();
                                // The app id is reread from the aonesdk.json asset on every
                                // success and parsed as an int for the query.
                                String appId = QuickWrapper.getAonesdkJsonData(mAvt);
                                // The query is keyed by cpOrderID, the game's own order id passed
                                // to the SDK in payForProduct.
                                AoneClient.queryPaynoStatus(Integer.parseInt(appId), cpOrderID, new AoneResultListener() {

                                    @Override
                                    public void onResult(int code, Hashtable<String, String> msg) {
                                        // Query code 1 is reported as a cancel (2) and code 0 as a
                                        // success (0); any other code reports nothing.
                                        if (code == 1) {
                                            IAPWrapper.onPayResult(IAPQuick.mAdapt,
                                                    2, "quick sdk pay cancel!");
                                        } else if (code == 0) {
                                            IAPWrapper.onPayResult(IAPQuick.mAdapt,
                                                    0, "quick sdk pay successed!");
                                        }
                                    }

                                });
                            }

                            @Override
                            public void onFailed(String cpOrderID, String message,
                                                 String trace) {
                                QuickWrapper.setPaying(false);
                                Log.i(TAG, "quick sdk pay failed, " + message);
                                // A failure is reported as code 1, with the SDK's message appended
                                // to the text.
                                IAPWrapper.onPayResult(IAPQuick.mAdapt,
                                        1, "quick sdk pay failed, " + message);
                            }

                            @Override
                            public void onCancel(String cpOrderID) {
                                QuickWrapper.setPaying(false);
                                Log.i(TAG, "quick sdk pay cancel!");
                                // A cancel is reported as code 2, the same code used when the
                                // status query returns 1.
                                IAPWrapper.onPayResult(IAPQuick.mAdapt,
                                        2, "quick sdk pay cancel!");
                            }
                        });
            }
        });
    }

    @Override
    public void payForProduct(final Hashtable<String, String> cpInfo) {
        // cpInfo is final so that this Runnable can capture it for the main-thread work.
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                Log.d(TAG, "productInfo:" + cpInfo);
                String cpOrderID = cpInfo.get("order");
                String goodsName = cpInfo.get("name");
                Extend extend = Extend.getInstance();
                int channelType = extend.getChannelType();
                String productDelNum = QuickWrapper.getAoneQuickJsonData(mAvt);//从配置文件中获取
                Log.d(TAG, "payForProduct productDelNum:" + productDelNum);
                // Digits are stripped from the goods name when any one of these holds: channel
                // type 577 or 634, UserQuick's flag is "true", or the aone_quick.json value read
                // just above is "true".
                if (channelType == 577 ||
                        channelType == 634 ||
                        UserQuick.productDelNum.equals("true") ||
                        "true".equals(productDelNum)) {//来自配置文件信息

                    // Every run of digits is removed, wherever it appears. For example, "60 Gems"
                    // becomes " Gems" and "Pack2x" becomes "Packx".
                    goodsName = cpInfo.get("name").replaceAll("\\d+", "");
                }
                // coin must be an integer string and price a decimal string. For example, coin
                // "60" and price "6.0" give count 60 and amount 6.0.
                int rate = Integer.parseInt(cpInfo.get("coin"));
                double amount = Double.parseDouble(cpInfo.get("price"));
                String goodsID = cpInfo.get("id");
                // cp_ext is passed to the SDK as the order's extras params.
                String callbackUrl = cpInfo.get("cp_ext");
                Log.d(TAG, "coin:" + rate);

                // Role fields are copied from UserQuick's static values as they stand at the
                // moment of this call.
                GameRoleInfo roleInfo = new GameRoleInfo();
                roleInfo.setServerID(UserQuick.GroupId);//区服ID
                roleInfo.setServerName(UserQuick.GroupName);//区服名称
                Log.d(TAG, "GroupName:" + UserQuick.GroupName);
                roleInfo.setGameRoleName(UserQuick.RoleName);//角色名称
                roleInfo.setGameRoleID(UserQuick.RoleId);//角色ID
                roleInfo.setGameUserLevel(UserQuick.RoleLevel);//角色等级
                roleInfo.setVipLevel(UserQuick.RoleVip);//VIP等级
                Log.d(TAG, "RoleCTime:" + UserQuick.RoleCTime);
                roleInfo.setRoleCreateTime(UserQuick.RoleCTime);//角色创建时间
                roleInfo.setGameBalance("0");//游戏币余额
                roleInfo.setPartyName("无");//所属帮派，没有赋值“无”

                //设置订单信息
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setCpOrderID(cpOrderID);
                orderInfo.setGoodsName(goodsName);
                orderInfo.setCount(rate);
                orderInfo.setAmount(amount);
                orderInfo.setGoodsID(goodsID);
                orderInfo.setExtrasParams(callbackUrl);

                Log.d(TAG, "roleInfo:" + roleInfo.toString());
                Log.d(TAG, "orderInfo:" + orderInfo.toString());

                //调用支付接口
                QuickWrapper.setPaying(true);
                // The flag is raised before pay so that it is already set when any notifier
                // callback lowers it.
                Payment.getInstance().pay(mAvt, orderInfo, roleInfo);
            }
        });
    }

    public void setDebugMode(boolean debug) {
    }

    @Override
    public String getSDKVersion() {
    	// A fixed string reported as the SDK version.
    	return "2.3.6_20190216";
    }

    @Override
    public String getPluginVersion() {
    	return "1.0.0";
    }

    @Override
    public boolean canRequestProducts() {
    	// false: this plugin offers no product queries.
    	return false;
    }
}
