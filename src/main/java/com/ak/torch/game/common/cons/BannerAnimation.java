package com.ak.torch.game.common.cons;

/**
 * How a banner comes into view.
 */
public enum BannerAnimation {
    NONE,
    FADE_IN
}
