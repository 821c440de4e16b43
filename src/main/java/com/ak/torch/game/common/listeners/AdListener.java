package com.ak.torch.game.common.listeners;

/**
 * What every ad loader reports. The core calls it on the main thread.
 */
public interface AdListener {

    void onAdLoadSuccess();

    void onAdLoadFailed(int errorCode, String errorMsg);

    void onAdClick();

    void onAdClose();
}
