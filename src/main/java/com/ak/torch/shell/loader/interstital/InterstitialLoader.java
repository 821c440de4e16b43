/*
 * Wraps an anonymous AdLoaderProxy subclass that reports ad type 2 and passes null where the
 * banner loader passes a container view. loadAds, destroy and getKey simply forward to that one
 * proxy.
 */
package com.ak.torch.shell.loader.interstital;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.ak.torch.game.common.listeners.InterstitialAdListener;
import com.ak.torch.shell.loader.AdLoaderProxy;

/**
 * Interstitial loader that forwards every call to an AdLoaderProxy; no
 * container view is passed.
 */
public final class InterstitialLoader extends InterstitialAdLoader {

    private final AdLoaderProxy<InterstitialAdLoader, InterstitialAdListener> proxy;

    public InterstitialLoader(final Activity context, final String key, final InterstitialAdListener listener) {
        // Built with a null container, unlike the banner loader, so this proxy receives no view to
        // place the ad in.
        proxy = new AdLoaderProxy<InterstitialAdLoader, InterstitialAdListener>(context, key, listener, null) {
            @Override
            public final int getAdType() {
                return 2;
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
}
