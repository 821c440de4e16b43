/*
 * Lets apps request banner, interstitial and reward video ads before the core is ready. The first
 * loadAds or show made without a loader queues its action as an OnReady callback on a background
 * task. createAndRun then waits for the core through CoreLoader, creates the loader for getAdType,
 * and runs the callbacks unless destroy was called. Once the loader exists, calls go straight to
 * it on the caller's thread. A failure to get a core or a loader is reported to the listener on
 * the main thread.
 */
package com.ak.torch.shell.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.threadpool.DefaultExecutorManager;
import com.ak.threadpool.kernel.PriorityRunnable;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.common.pool.TorchExecutorManager;
import com.ak.torch.game.common.cons.BannerAnimation;
import com.ak.torch.game.common.listeners.AdListener;
import com.ak.torch.shell.core.CoreBridge;
import com.ak.torch.shell.core.CoreLoader;
import com.ak.torch.shell.loader.banner.BannerAdLoader;
import com.ak.torch.shell.loader.interstital.InterstitialAdLoader;
import com.ak.torch.shell.loader.rewardvideo.RwdVdAdLoader;

/**
 * 广告proxy加载器
 */
public abstract class AdLoaderProxy<T extends BaseAdLoader<R>, R extends AdListener> {

    /**
     * Passed only to the reward video loader; the four-argument constructor sets it to true.
     */
    private final boolean preload;
    private Context context;
    private String slotId;
    private ViewGroup container;
    R listener;//广告监听
    /**
     * volatile because it is written on a background thread and read by callers on other threads.
     */
    volatile T loader;
    private volatile boolean destroyed = false;//是否已销毁
    /**
     * Held here only while no loader exists; onReady in loadAds hands it to a banner loader.
     */
    BannerAnimation animation;//banner动画，加载器创建后再设置

    public AdLoaderProxy(Context context,
                         String slotId,
                         R listener,
                         ViewGroup container,
                         boolean preload) {//RewardVideo

        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
        this.container = container;
        this.preload = preload;

    }

    public AdLoaderProxy(Context context,
                         String slotId,
                         R listener,
                         ViewGroup container) {//Banner、InterstitialAd

        this(context, slotId, listener, container, true);

    }

    public abstract int getAdType();//获取广告加载类型：1 Banner，2 InterstitialAd，3 RewardVideo

    public final void loadAds() {//调用广告拉取

        if (loader != null) {

            loader.loadAds();

        } else {

            // Loader creation blocks on core loading, so it runs off the caller's thread.
            TorchExecutorManager.getInstance().forBackground(new PriorityRunnable("load_ads_proxy", 99) {
                @Override
                public void run() {

                    OnReady ls = new OnReady() {
                        @Override
                        public void onReady() {

                            // The listener is attached before loading, so callbacks from this load
                            // reach it.
                            loader.setAdLoaderListener(listener);
                            if (loader != null && loader instanceof BannerAdLoader) {
                                ((BannerAdLoader) loader).selectAnimation(animation);
                            }
                            loader.loadAds();

                        }
                    };

                    // When the callback runs, the loader has already been created and assigned.
                    createAndRun(ls);

                }
            });

        }

    }

    //用于回调，在不同线程间
    interface OnReady {

        void onReady();

    }

    /**
     * 创建加载器并且执行请求
     */
    private synchronized void createAndRun(OnReady... onReadies) {

        // The method is synchronized, so two queued tasks create at most one loader; the second
        // finds it already set and only runs its own callbacks.
        try {

            // init blocks until the core task ends and returns null if it failed.
            CoreBridge coreBridge = CoreLoader.getInstance().init(context);

            if (coreBridge != null) {//成功加载core

                if (loader == null) {
                    // The context must be an Activity for every type, and a banner's container
                    // must be a FrameLayout; otherwise the cast throws and the catch below reports
                    // failure. A type outside 1 to 3 leaves loader null.
                    switch (getAdType()) {
                        case 1:
                            loader = (T) new BannerAdLoader((BridgeObject) coreBridge.invoke(2101001, slotId, (FrameLayout) container, ((Activity) context)));
                            break;
                        case 3:
                            loader = (T) new RwdVdAdLoader((BridgeObject) coreBridge.invoke(2105004, slotId, ((Activity) context), preload));
                            break;
                        case 2:
                            loader = (T) new InterstitialAdLoader((BridgeObject) coreBridge.invoke(2101002, slotId, ((Activity) context)));
                            break;
                    }
                }

                if (loader != null) {

                    // If destroy ran first, the new loader is destroyed at once and no callback
                    // runs.
                    if (!destroyed && onReadies != null) {
                        for (OnReady ls : onReadies) {
                            ls.onReady();
                        }
                    } else if (destroyed) {
                        loader.destroy();
                    }

                } else {

                    // Reached for an unknown ad type.
                    onFailed("");

                }

            } else {//没有加载成功进入失败流程

                onFailed("");

            }

        } catch (Throwable th) {

            th.printStackTrace();
            onFailed("");

        }

    }

    /**
     * 拉广告失败
     */
    private void onFailed(final String s) {

        // Calls the listener on the main thread with code 0 and the given message.
        DefaultExecutorManager.getInstance().forMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(0, s);
                }
            }
        });

    }

    /**
     * 广告的唯一编码
     */
    public final String getAdKey() {
        // Null until the loader has been created.
        if (loader != null) {
            return loader.getKey();
        }
        return null;
    }

    /**
     * 显示RewardVideo广告
     */
    public final void show() {
        // Does nothing for banner and interstitial ads.
        if (getAdType() == 3) {
            if (loader != null) {
                ((RwdVdAdLoader) loader).show();
            } else {
                TorchExecutorManager.getInstance().forBackground(new PriorityRunnable("pre_load_proxy", 99) {
                    @Override
                    public void run() {

                        OnReady ls = new OnReady() {
                            @Override
                            public void onReady() {
                                loader.setAdLoaderListener(listener);
                                ((RwdVdAdLoader) loader).show();
                            }
                        };

                        createAndRun(ls);
                    }
                });
            }
        }
    }

    /**
     * RewardVideo是否已经加载好
     */
    public final boolean isReady() {
        // False until a loader exists; only valid for reward video proxies, since the cast fails
        // for other types.
        return loader != null && ((RwdVdAdLoader) loader).isReady();
    }

    /**
     * 手动设置banner动画
     */
    public final void setAnimation(BannerAnimation animation) {
        // Ignored for other ad types.
        if (getAdType() == 1) {
            if (loader != null) {
                ((BannerAdLoader) loader).selectAnimation(animation);
            } else {
                // The stored value is applied when loadAds creates the loader.
                this.animation = animation;
            }
        }
    }

    /**
     * 销毁广告
     */
    public final void destroy() {
        // Takes effect once; later calls do nothing. If the loader has not been created yet,
        // createAndRun destroys it as soon as it is created.
        if (!destroyed) {
            destroyed = true;
            if (loader != null) {
                loader.destroy();
            }
        }
    }

}
