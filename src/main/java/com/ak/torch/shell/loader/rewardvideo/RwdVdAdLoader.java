/*
 * Reward video loader: the base calls plus show and isReady over the SHOW and IS_READY codes.
 * isReady is false for any answer but Boolean.TRUE, null included.
 */
package com.ak.torch.shell.loader.rewardvideo;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.game.common.listeners.RwdVdAdListener;
import com.ak.torch.shell.loader.BaseAdLoader;

public class RwdVdAdLoader extends BaseAdLoader<RwdVdAdListener> {

    protected RwdVdAdLoader() {
    }

    public RwdVdAdLoader(BridgeObject loader) {
        super(loader);
    }

    public void show() {
        invoke(SHOW);
    }

    public boolean isReady() {
        return Boolean.TRUE.equals(invoke(IS_READY));
    }
}
