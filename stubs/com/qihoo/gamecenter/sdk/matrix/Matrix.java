/*
 * Stand-in for the 360 game-center SDK's entry point (sign-in, billing and the quit dialog, which
 * can't be had here). Each request starts ContainerActivity, which answers it. The app key is the
 * manifest's meta-data QHOPENSDK_APPKEY.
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

    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean debug) {
        Log.d("Matrix", "set up for " + activity.getLocalClassName());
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
