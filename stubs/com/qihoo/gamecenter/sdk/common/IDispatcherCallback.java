/*
 * Stand-in for the 360 game-center SDK: how a request's answer comes back, as JSON.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

    void onFinished(String data);
}
