/*
 * Stand-in for the 360 game-center SDK: the callback through which the SDK's own screens report
 * to the game (258: the user switched account there). Matrix keeps it.
 */
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {

    public interface MatrixCallBack {
        void execute(Context context, int callbackType, String callbackParams);
    }
}
