/*
 * Wraps an anonymous AdLoaderProxy subclass that reports ad type 1 and carries the banner's
 * container view. Every BannerAdLoader method forwards one-to-one to that single proxy, so
 * loading, destroying, key lookup and animation choice all act on the same proxy state.
 */
package com.ak.torch.shell.loader.banner;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.ak.torch.game.common.cons.BannerAnimation;
import com.ak.torch.game.common.listeners.BannerAdListener;
import com.ak.torch.shell.loader.AdLoaderProxy;

/**
 * Banner loader that forwards every call to an AdLoaderProxy, built
 * with the container view the banner is placed in.
 */
public final class BannerLoader extends BannerAdLoader {

    private final AdLoaderProxy<BannerAdLoader, BannerAdListener> proxy;

    public BannerLoader(final Activity context, final String key, final BannerAdListener listener, final FrameLayout containerView) {
        // The subclass fixes the type code the proxy reports. The container view is given only
        // here, so each loader stays tied to the one view it was built with.
        proxy = new AdLoaderProxy<BannerAdLoader, BannerAdListener>(context, key, listener, containerView) {
            @Override
            public final int getAdType() {
                return 1;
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
    public final void selectAnimation(final BannerAnimation animation) {
        proxy.setAnimation(animation);
    }
}
