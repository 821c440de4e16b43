/*
 * Stand-in for the platform's statistics: each event is logged under the tag "TJNative".
 */
package com.vigame.tj;

import android.util.Log;

import java.util.HashMap;

public class TJNative {
    private static final String TAG = "TJNative";

    public static void init() {
        Log.d(TAG, "init");
    }

    public static void event(String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void event(String eventId, String label) {
        Log.d(TAG, "event " + eventId + ", label " + label);
    }

    public static void event(String eventId, HashMap<String, String> attributes) {
        Log.d(TAG, "event " + eventId + ", attributes " + attributes);
    }
}
