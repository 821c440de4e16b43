package com.norneVio;

import android.util.Log;

/**
 * One ad position as the agents see it: its id, type and SDK slot code, and its status. Each
 * status change and open result goes through ADManager to the AdParamCallback.
 */
public class ADParam {
    private static final String TAG = "ADParam";

    public static final String TYPE_SPLASH = "splash";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_INTERSTITIAL = "plaque";
    /**
     * Interstitials are typed "plaque"; ADManager routes by these exact strings.
     */
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_OFFERWALL = "wall";

    public static final int ADItemStaus_Init = 0;
    public static final int ADItemStaus_LoadSuccess = 1;
    public static final int ADItemStaus_LoadFail = 2;
    public static final int ADItemStaus_Opened = 3;
    public static final int ADItemStaus_Closed = 4;

    public static final int ADOpenResult_Success = 0;
    public static final int ADOpenResult_Fail = 1;

    private final int mId;
    private final String mType;
    private final String mCode;
    /**
     * Volatile, so a status written on one thread is seen by reads on another.
     */
    private volatile int mStatus = ADItemStaus_Init;

    public ADParam(int id, String type, String code) {
        mId = id;
        mType = type;
        mCode = code;
    }

    public int getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getCode() {
        return mCode;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatusLoadSuccess() {
        setStatus(ADItemStaus_LoadSuccess);
    }

    public void setStatusLoadFail() {
        setStatus(ADItemStaus_LoadFail);
    }

    public void setStatusClosed() {
        setStatus(ADItemStaus_Closed);
    }

    /** The status is opened before the result is reported, so the callback reads it. */
    public void openSuccess() {
        setStatus(ADItemStaus_Opened);
        ADManager.getInstance().onOpenResult(this, ADOpenResult_Success);
    }

    public void openFail() {
        // The status is left as it was; only the failed result is reported.
        ADManager.getInstance().onOpenResult(this, ADOpenResult_Fail);
    }

    public void onClicked() {
        // Clicks are only logged and never reach the callback.
        Log.d(TAG, "clicked: " + mId);
    }

    private void setStatus(int status) {
        // Stored before the callback runs, so a callback that reads getStatus sees the new value.
        mStatus = status;
        ADManager.getInstance().onStatusChanged(this, status);
    }
}
