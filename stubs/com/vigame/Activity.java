/*
 * Stand-in for the platform's activity page: opening it only logs.
 */
package com.vigame;

import android.util.Log;

public class Activity {

    public static void open() {
        Log.d("vigame", "open page activity");
    }
}
