/*
 * Static entry point of the SDK. initSdk checks its arguments, stores them in Config's static
 * fields, and starts loading the core. The factory methods then build one loader per ad format
 * (banner, interstitial, rewarded video) for a given activity and placement id. Each loader
 * reports results through the listener it is given. The factories do not themselves wait for or
 * check initialization, so callers are expected to call initSdk first.
 */
package com.ak.torch.shell;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ak.torch.common.base.Config;
import com.ak.torch.game.common.listeners.BannerAdListener;
import com.ak.torch.game.common.listeners.InterstitialAdListener;
import com.ak.torch.game.common.listeners.RwdVdAdListener;
import com.ak.torch.shell.core.CoreLoader;
import com.ak.torch.shell.loader.banner.BannerAdLoader;
import com.ak.torch.shell.loader.banner.BannerLoader;
import com.ak.torch.shell.loader.interstital.InterstitialAdLoader;
import com.ak.torch.shell.loader.interstital.InterstitialLoader;
import com.ak.torch.shell.loader.rewardvideo.RewardVideoLoader;
import com.ak.torch.shell.loader.rewardvideo.RwdVdAdLoader;
import com.ak.torch.shell.util.ShellUtils;

public class TorchAd {

    private TorchAd(){}

    /**
     * 初始化sdk
     *
     * @param context
     * @param appKey
     * @param isDebug
     * @param isTestMode true:测试模式   显示测试广告
     *                      false:发布模式
     */
    public static void initSdk(@NonNull Context context, @NonNull String appKey, boolean isDebug, boolean isTestMode) {

        // Checks run in order, so a null context is reported before an empty key. Either failure
        // only logs an error, leaving Config unchanged and the core not loaded.
        if (context == null) {
            ShellUtils.logError("初始化失败，context为空");
        } else if (TextUtils.isEmpty(appKey)) {
            ShellUtils.logError("初始化失败，AppKey为空");
        } else{
            Config.APPKEY 	= appKey;
            Config.DEBUG 	= isDebug;
            Config.ADTEST 	= isTestMode;
            // The application context is stored rather than the one passed in, so the static field
            // does not hold on to an Activity.
            Config.CONTEXT = context.getApplicationContext();

            CoreLoader.getInstance().load();
        }
    }

    /**
     * 横幅
     *
     * @param activity
     * @param posId
     * @param container     广告容器
     * @param listener      结果回调
     *
     * @return              BannerAdLoader
     */
    @Nullable
    public static BannerAdLoader  getBannerAdLoader(@NonNull Activity activity, @NonNull String posId, @NonNull FrameLayout container, BannerAdListener listener) {
        // Builds a new loader on every call. Note that BannerLoader takes the listener before the
        // container, unlike this method's parameter order.
        return new BannerLoader(activity, posId, listener, container);
    }

    /**
     * 插屏
     *
     * @param activity
     * @param posId
     * @param listener
     *
     * @return
     */
    @Nullable
    public static InterstitialAdLoader getInterstitialAdLoader(@NonNull Activity activity, @NonNull String posId, InterstitialAdListener listener) {
        return new InterstitialLoader(activity, posId, listener);
    }

    /**
     * 激励视频
     *
     * @param activity
     * @param posId
     * @param listener
     *
     * @return
     */
    @NonNull
    public static RwdVdAdLoader getRwdVdAdLoader(@NonNull Activity activity, @NonNull String posId, RwdVdAdListener listener) {
        // Defaults isPreLoader to true.
        return getRwdVdAdLoader(activity, posId, listener, true);
    }

    @NonNull
    public static RwdVdAdLoader getRwdVdAdLoader(@NonNull Activity activity, @NonNull String posId, RwdVdAdListener listener, boolean isPreLoader) {
        return new RewardVideoLoader(activity, posId, listener, isPreLoader);
    }
}
