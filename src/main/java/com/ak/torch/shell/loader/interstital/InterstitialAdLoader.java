/*
 * Interstitial loader: only the base calls, with the listener typed to InterstitialAdListener so
 * that a banner or video listener can't be set.
 */
package com.ak.torch.shell.loader.interstital;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.game.common.listeners.InterstitialAdListener;
import com.ak.torch.shell.loader.BaseAdLoader;

public class InterstitialAdLoader extends BaseAdLoader<InterstitialAdListener> {

    protected InterstitialAdLoader() {
    }

    public InterstitialAdLoader(BridgeObject loader) {
        super(loader);
    }
}
