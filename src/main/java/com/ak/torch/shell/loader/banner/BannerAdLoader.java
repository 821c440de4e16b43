/*
 * Banner loader: the base calls typed to BannerAdListener, plus selectAnimation, which reaches the
 * core loader under SELECT_ANIMATION with the BannerAnimation as its argument.
 */
package com.ak.torch.shell.loader.banner;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.game.common.cons.BannerAnimation;
import com.ak.torch.game.common.listeners.BannerAdListener;
import com.ak.torch.shell.loader.BaseAdLoader;

public class BannerAdLoader extends BaseAdLoader<BannerAdListener> {

    protected BannerAdLoader() {
    }

    public BannerAdLoader(BridgeObject loader) {
        super(loader);
    }

    public void selectAnimation(BannerAnimation animation) {
        invoke(SELECT_ANIMATION, animation);
    }
}
