/*
 * Sends game debug text to logcat at debug level under the tag Debug.
 */
package com.daltetia.minigame.common;

import android.util.Log;

public final class Debug {
    private static final String TAG = "Debug";

    private Debug() {
    }

    public static void Log(String message) {
        Log.d(TAG, message);
    }
}
