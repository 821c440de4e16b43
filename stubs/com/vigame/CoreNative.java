/*
 * Stand-in for the platform's core: its start only logs.
 */
package com.vigame;

import android.util.Log;

public class CoreNative {

    public static void init() {
        Log.d("vigame", "core init");
    }
}
