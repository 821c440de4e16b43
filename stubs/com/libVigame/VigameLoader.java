/*
 * Stand-in for the platform's native loader: answers what the screen's orientation is.
 */
package com.libVigame;

import android.content.res.Configuration;
import android.content.res.Resources;

public class VigameLoader {

    public static boolean isScreenPortrait() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
