/*
 * Stand-in for the platform's rank page: opening it only logs.
 */
package com.vigame;

import android.util.Log;

public class Rank {

    public static void open() {
        Log.d("vigame", "open page rank");
    }
}
