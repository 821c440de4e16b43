package com.ralbeFen.Qihoo.utils;

/**
 * Called once per request, and not at all after doCancel.
 */
public interface QihooUserInfoListener {

    /** On the main thread; the user info is null when the request failed. */
    void onGotUserInfo(QihooUserInfo userInfo);
}
