package com.ak.torch.shell.loader;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.game.common.listeners.AdListener;

/**
 * Base of the ad loaders. It wraps the loader object that the core returns and hands each call to
 * it by an invoke code; the codes are kept here, for the shell and the core alike.
 */
public abstract class BaseAdLoader<R extends AdListener> {

    /**
     * Both sides must use the same numbers. 22010xx serve every loader, 2202001 banners, 22050xx
     * reward video.
     */
    public static final int LOAD_ADS = 2201001;
    public static final int DESTROY = 2201002;
    public static final int GET_KEY = 2201003;
    public static final int SET_LISTENER = 2201004;
    public static final int SELECT_ANIMATION = 2202001;
    public static final int SHOW = 2205001;
    public static final int IS_READY = 2205002;

    private final BridgeObject mLoader;

    /** For a loader that overrides every call and hands it on to something else. */
    protected BaseAdLoader() {
        // mLoader stays null, so a subclass must override every method that would reach invoke().
        this(null);
    }

    protected BaseAdLoader(BridgeObject loader) {
        mLoader = loader;
    }

    protected final Object invoke(int code, Object... args) {
        return mLoader.invoke(code, args);
    }

    public void loadAds() {
        invoke(LOAD_ADS);
    }

    public void destroy() {
        invoke(DESTROY);
    }

    public String getKey() {
        // The core must answer GET_KEY with a String or null, or this cast throws.
        return (String) invoke(GET_KEY);
    }

    public void setAdLoaderListener(R listener) {
        invoke(SET_LISTENER, listener);
    }
}
