/*
 * Stand-in for the platform's user_agreement page: opening it only logs.
 */
package com.vigame;

import android.util.Log;

public class UserAgreement {

    public static void open() {
        Log.d("vigame", "open page user_agreement");
    }
}
