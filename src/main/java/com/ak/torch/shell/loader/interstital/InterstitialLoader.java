package com.ak.torch.shell.loader.interstital;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.ak.torch.game.common.listeners.InterstitialAdListener;
import com.ak.torch.shell.loader.AdLoaderProxy;

/**
 * Interstitial loader that forwards every call to a shared loader in com.ak.torch.shell.loader; no
 * container view is passed.
 */
public final class InterstitialLoader extends InterstitialAdLoader {

    private final AdLoaderProxy<InterstitialAdLoader, InterstitialAdListener> a;

    public InterstitialLoader(final Activity context, final String key, final InterstitialAdListener listener) {
        a = new AdLoaderProxy<InterstitialAdLoader, InterstitialAdListener>(context, key, listener, null) {
            @Override
            public final int getAdType() {
                // Type code 2 marks this delegate as an interstitial loader.
                return 2;
            }
        };

    }

    @Override
    public final void loadAds() {
        a.loadAds();
    }

    @Override
    public final void destroy() {
        a.destroy();
    }

    @Override
    @Nullable
    public final String getKey() {
        return a.getAdKey();
    }
}
