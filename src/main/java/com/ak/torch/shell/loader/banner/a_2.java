package com.ak.torch.shell.loader.banner;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.ak.torch.game.common.cons.BannerAnimation;
import com.ak.torch.game.common.listeners.BannerAdListener;

/**
 * Banner loader that forwards every call to a shared loader in com.ak.torch.shell.loader, built
 * with the container view the banner is placed in.
 */
public final class a_2 extends BannerAdLoader {

    private final com.ak.torch.shell.loader.a_2<BannerAdLoader, BannerAdListener> a;

    public a_2(final Activity context, final String key, final BannerAdListener listener, final FrameLayout containerView) {
        // The delegate keeps the activity, key, listener and container given here.
        a = new com.ak.torch.shell.loader.a_2<BannerAdLoader, BannerAdListener>(context, key, listener, containerView) {
            @Override
            public final int b() {
                // Type code 1 marks this delegate as a banner loader.
                return 1;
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
    public final void selectAnimation(final BannerAnimation animation) {
        a.a(animation);
    }
}
