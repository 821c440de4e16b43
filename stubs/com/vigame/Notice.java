/*
 * Stand-in for the platform's notice page: opening it only logs.
 */
package com.vigame;

import android.util.Log;

public class Notice {

    public static void open() {
        Log.d("vigame", "open page notice");
    }
}
