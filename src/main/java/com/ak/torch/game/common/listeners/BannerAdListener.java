/*
 * Banner reports: the common AdListener calls plus onAdShow.
 */
package com.ak.torch.game.common.listeners;

public interface BannerAdListener extends AdListener {

    void onAdShow();
}
