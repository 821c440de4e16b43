/*
 * Stand-in for the platform's ad facade. Its ad source's app id and its ad positions (name, type,
 * slot code) are the plain values below. It hands the callback, the ad source and each position's
 * load, open and close to ADManager, and answers its own video limit.
 */
package com.vigame.ad;

import android.util.Log;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;

import java.util.HashMap;
import java.util.Map;

public class ADNative {
    private static final String TAG = "vigame";

    private static final String APP_ID = "rollball-360-ad-app";
    private static final String[][] POSITIONS = {
            {"banner", ADParam.TYPE_BANNER, "rollball-banner"},
            {"plaque", ADParam.TYPE_INTERSTITIAL, "rollball-plaque"},
            {"video", ADParam.TYPE_VIDEO, "rollball-video"}};
    private static final int VIDEO_LIMIT_OPEN_NUM = 10;

    private static final Map<String, ADParam> sPositions = new HashMap<>();

    public static void init() {
        for (int i = 0; i < POSITIONS.length; i++) {
            sPositions.put(POSITIONS[i][0], new ADParam(i + 1, POSITIONS[i][1], POSITIONS[i][2]));
        }
        ADManager.getInstance().setADSourceParam(new ADSourceParam(APP_ID));
    }

    public static void setAdResultCallback(ADManager.AdParamCallback callback) {
        ADManager.getInstance().setAdParamCallback(callback);
    }

    /** Opens a loaded position; one that is not loaded starts its load instead, or first. */
    public static void openAd(String name) {
        ADParam param = position(name);
        if (param == null) return;
        if (param.getStatus() != ADParam.ADItemStaus_LoadSuccess) ADManager.getInstance().loadAd(param);
        if (param.getStatus() == ADParam.ADItemStaus_LoadSuccess) ADManager.getInstance().openAd(param);
    }

    public static boolean isAdReady(String name) {
        ADParam param = position(name);
        return param != null && param.getStatus() == ADParam.ADItemStaus_LoadSuccess;
    }

    public static void closeAd(String name) {
        ADParam param = position(name);
        if (param != null) ADManager.getInstance().closeAd(param);
    }

    public static int getVideoLimitOpenNum() {
        return VIDEO_LIMIT_OPEN_NUM;
    }

    private static ADParam position(String name) {
        ADParam param = sPositions.get(name);
        if (param == null) Log.w(TAG, "no ad position " + name);
        return param;
    }
}
