/*
 * Stand-in for the platform's pay facade. It hands the game's callbacks, orders and quit flow to
 * PayManager, takes each order's price and description from the fee data that the pay agent
 * loaded, and answers its own settings, the plain values below.
 */
package com.vigame.pay;

import android.util.Log;

import com.lanreLio.FeeInfo;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

public class PayNative {
    private static final String TAG = "vigame";

    private static final int BUTTON_TYPE = 1;
    private static final int MARKET_TYPE = 0;
    private static final int GIFT_CTRL_FLAG = 1;
    private static final boolean MORE_GAME = false;
    private static final boolean EXIT_GAME = true;

    public static void init() {
        Log.d(TAG, "pay init");
    }

    public static void setGameExitCallback(PayManager.GameExitCallback callback) {
        PayManager.getInstance().setGameExitCallback(callback);
    }

    public static void setPayResultCallback(PayManager.PayCallback callback) {
        PayManager.getInstance().setPayCallback(callback);
    }

    public static void orderPay(int payId) {
        FeeInfo.FeeItem item = PayManager.getInstance().getPayAgent().getFeeInfo().getFeeItem(payId);
        if (item == null) {
            Log.w(TAG, "no pay point " + payId);
            return;
        }
        PayParams params = new PayParams();
        params.setPayId(payId);
        params.setPayPrice(item.getPrice());
        params.setPayDesc(item.getDesc());
        PayManager.getInstance().pay(params);
    }

    public static int getButtonType(int giftId) {
        return BUTTON_TYPE;
    }

    public static int getMarketType() {
        return MARKET_TYPE;
    }

    public static int getGiftCtrlFlagUse(int giftId) {
        return GIFT_CTRL_FLAG;
    }

    public static boolean isMoreGame() {
        return MORE_GAME;
    }

    public static void openMoreGame() {
        Log.d(TAG, "open more games");
    }

    public static void openExitGame() {
        PayManager.getInstance().openExitGame();
    }

    public static boolean isExitGame() {
        return EXIT_GAME;
    }
}
