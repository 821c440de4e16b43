/*
 * Reward video reports: the AdListener calls plus video play and stop.
 */
package com.ak.torch.game.common.listeners;

public interface RwdVdAdListener extends AdListener {

    void onAdVideoPlay();

    void onAdVideoStop();
}
