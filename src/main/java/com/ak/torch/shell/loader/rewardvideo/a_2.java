package com.ak.torch.shell.loader.rewardvideo;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.ak.torch.game.common.listeners.RwdVdAdListener;

/**
 * Reward-video loader that forwards every call to a shared loader in com.ak.torch.shell.loader,
 * also passing the immersive flag.
 */
public final class a_2 extends RwdVdAdLoader {

    private final com.ak.torch.shell.loader.a_2<RwdVdAdLoader, RwdVdAdListener> a;

    public a_2(final Activity context, final String key, final RwdVdAdListener listener, boolean immersive) {
        a = new com.ak.torch.shell.loader.a_2<RwdVdAdLoader, RwdVdAdListener>(context, key, listener, null, immersive) {
            @Override
            public final int b() {
                // Type code 3 marks this delegate as a reward-video loader.
                return 3;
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

    @Override
    public final void show() {
        a.d();
    }

    @Override
    public final boolean isReady() {
        // Result comes directly from the delegate; show() is a separate call.
        return a.e();
    }
}
