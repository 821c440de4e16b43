/*
 * Stand-in for the 360 game-center SDK's entry point (sign-in, billing and the quit dialog, which
 * can't be had here). Each request starts ContainerActivity, which answers it. The app key is the
 * manifest's meta-data QHOPENSDK_APPKEY. It keeps the game's MatrixCallBack, which a test's own
 * call to switchAccountOnSdkScreen reaches as the SDK's screens would on an account switch.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

public class Matrix {

    private static Activity sActivity;
    private static CPCallBackMgr.MatrixCallBack sCallBack;

    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean debug) {
        Log.d("Matrix", "set up for " + activity.getLocalClassName());
        sActivity = activity;
        sCallBack = callBack;
    }

    /** For tests: the user switches account on the SDK's own screen (callback type 258). */
    public static void switchAccountOnSdkScreen() {
        sCallBack.execute(sActivity, 258, "");
    }

    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        ContainerActivity.request(context, intent, callback);
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        ContainerActivity.request(context, intent, callback);
    }

    public static String getAppKey(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("QHOPENSDK_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
