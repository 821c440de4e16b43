/*
 * Interstitial reports: the common AdListener calls plus onAdShow.
 */
package com.ak.torch.game.common.listeners;

public interface InterstitialAdListener extends AdListener {

    void onAdShow();
}
