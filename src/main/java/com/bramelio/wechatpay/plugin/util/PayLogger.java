/*
 * Writes pay debug text to logcat under one fixed tag, so it can be filtered.
 */
package com.bramelio.wechatpay.plugin.util;

import android.util.Log;

public class PayLogger {
    private static final String TAG = "BramelioPay";

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
