package com.ak.torch.shell.loader.interstital;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.ak.torch.game.common.listeners.InterstitialAdListener;

/**
 * Interstitial loader that forwards every call to a shared loader in com.ak.torch.shell.loader; no
 * container view is passed.
 */
public final class a_2 extends InterstitialAdLoader {

    private final com.ak.torch.shell.loader.a_2<InterstitialAdLoader, InterstitialAdListener> a;

    public a_2(final Activity context, final String key, final InterstitialAdListener listener) {
        a = new com.ak.torch.shell.loader.a_2<InterstitialAdLoader, InterstitialAdListener>(context, key, listener, null) {
            @Override
            public final int b() {
                // Type code 2 marks this delegate as an interstitial loader.
                return 2;
            }
        };

    }

    @Override
    public final void loadAds() {
        a.a();
    }

    @Override
    public final void destroy() {
        a.f();
    }

    @Override
    @Nullable
    public final String getKey() {
        return a.c();
    }
}
