/*
 * Stand-in for Unity's player, of which the bridge uses only UnitySendMessage: it logs, under the
 * tag "Unity", the message that the named GameObject's method would receive.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity queues this for the named GameObject's method on its main thread; this stub calls
        // nothing.
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
