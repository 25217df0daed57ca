// Stand-in for the Quick SDK, a sign-in and billing service that is not here: a payment answers
// a moment later, unpaid (onFailed) unless a test set paid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static final Payment instance = new Payment();
    /** Only a test's own call sets this. */
    public static boolean paid = false;
    private OrderInfo orderInfo;
    private GameRoleInfo gameRoleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, final OrderInfo order, GameRoleInfo roleInfo) {
        orderInfo = order;
        gameRoleInfo = roleInfo;
        QuickSDK.answerLater(new Runnable() {
            public void run() {
                if (paid) {
                    QuickSDK.getInstance().getPayNotifier().onSuccess(UUID.randomUUID().toString(),
                            order.getCpOrderID(), order.getExtrasParams());
                } else {
                    QuickSDK.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "unpaid", "");
                }
            }
        });
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
}
