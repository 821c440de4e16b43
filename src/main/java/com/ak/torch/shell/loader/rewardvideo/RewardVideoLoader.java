/*
 * Wraps an anonymous AdLoaderProxy subclass reporting ad type 3, built through the proxy
 * constructor overload that also takes the immersive flag. Besides load, destroy and key lookup it
 * forwards show and isReady, so a caller can check readiness before showing.
 */
package com.ak.torch.shell.loader.rewardvideo;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.ak.torch.game.common.listeners.RwdVdAdListener;
import com.ak.torch.shell.loader.AdLoaderProxy;

/**
 * Reward-video loader that forwards every call to an AdLoaderProxy,
 * also passing the immersive flag.
 */
public final class RewardVideoLoader extends RwdVdAdLoader {

    private final AdLoaderProxy<RwdVdAdLoader, RwdVdAdListener> proxy;

    public RewardVideoLoader(final Activity context, final String key, final RwdVdAdListener listener, boolean immersive) {
        proxy = new AdLoaderProxy<RwdVdAdLoader, RwdVdAdListener>(context, key, listener, null, immersive) {
            @Override
            public final int getAdType() {
                return 3;
            }
        };
    }

    @Override
    public final void loadAds() {
        proxy.loadAds();
    }

    @Override
    public final void destroy() {
        proxy.destroy();
    }

    @Override
    @Nullable
    public final String getKey() {
        return proxy.getAdKey();
    }

    @Override
    public final void show() {
        proxy.show();
    }

    @Override
    public final boolean isReady() {
        // Readiness is read from the proxy on each call rather than cached in this class.
        return proxy.isReady();
    }
}
