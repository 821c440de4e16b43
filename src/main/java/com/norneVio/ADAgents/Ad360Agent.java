/*
 * Adapts the TorchAd SDK to the BaseADAgent contract for interstitial, banner and rewarded video
 * ads, while splash, offer wall, closeIntersitial and closeVideo only log or do nothing. init asks
 * for phone and location permissions, and loadAdSource starts the SDK with the app id from the
 * source parameters. Each SDK listener reports back through ADManager.onADTJ and the ADParam
 * status methods. The banner container is created by loadBanner, so openBanner and closeBanner
 * expect it to have run first. An open banner is rebuilt every 30 seconds, with this class posted
 * as its own Runnable on mHandler, until closeBanner cancels it.
 */
package com.norneVio.ADAgents;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ak.torch.game.common.listeners.BannerAdListener;
import com.ak.torch.game.common.listeners.InterstitialAdListener;
import com.ak.torch.game.common.listeners.RwdVdAdListener;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.loader.banner.BannerAdLoader;
import com.ak.torch.shell.loader.interstital.InterstitialAdLoader;
import com.ak.torch.shell.loader.rewardvideo.RwdVdAdLoader;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;

import java.util.HashMap;

public class Ad360Agent extends BaseADAgent implements Runnable {
    static final String TAG = "Ad360Agent";
    public static final String AGENTNAME = "Ad360";
    String mAppid = "";


    private FrameLayout mBannerAdContainer = null;
    private InterstitialAdLoader mInterstialAd;
    private RwdVdAdLoader mVideo;
    private BannerAdLoader mBanner;
    /**
     * Keeps one interstitial loader per ADParam id so openIntersitial can find the one built by
     * loadIntersitial; loading the same id again replaces the earlier entry.
     */
    private HashMap<Integer, InterstitialAdLoader> mInterstitialAdMap = new HashMap<>();
    /**
     * Parameter of the banner to rebuild when the delayed run fires; null means no reload is
     * pending, and run then does nothing.
     */
    private ADParam mReloadParam;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the agent.
     */
    private Handler mHandler = new Handler();
    public static final int REQUEST_PERMISSION_CODE = 1;
    @Override
    public void run() {
        // Destroys the current banner and reopens it with the same parameter; openBanner schedules
        // the next run, so the reload repeats every 30000 ms until cancleReloadBanner clears it.
        if (mReloadParam != null) {
            mBanner.destroy();
            openBanner(mReloadParam);
        }
    }

    private void reloadBannerDelay(ADParam adParam, long delayMillis) {
        mReloadParam = adParam;
        // Posts this object itself, so run is what fires after delayMillis.
        mHandler.postDelayed(this, delayMillis);
    }

    private void cancleReloadBanner() {
        // Removing the callback stops a posted run, and the null parameter makes any run that
        // still fires do nothing.
        mHandler.removeCallbacks(this);
        mReloadParam = null;
    }

    @Override
    public String getAgentName() {
        return AGENTNAME;
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        requestPermissionIfNeed();
        onInitFinish();
        Log.d(TAG, "init end");
        return true;
    }

    @Override
    public void loadAdSource(final ADSourceParam sourceParam) {
        Log.d(TAG, "loadAdSource");
        mAppid = sourceParam.getAppId();
        boolean testMode = false;
        boolean perLog = false;
        TorchAd.initSdk(mActivity.getApplicationContext(), mAppid, testMode, perLog);
    }

    private void requestPermissionIfNeed() {
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // Missing permissions are joined with a trailing comma and split back into an array; split
        // drops the trailing empty piece, so READ_PHONE_STATE missing alone becomes a one-element
        // array.
        StringBuilder needRequest = new StringBuilder();
        for (String permission : permissions) {
            if (!hasPermissions(permission)) {//若果用户没有授权，则请求授权
                needRequest.append(permission + ",");
            }
        }
        String[] request = needRequest.toString().split(",");
        // With nothing missing the split still yields one empty string, so the builder length, not
        // the array, decides whether to ask.
        if (needRequest.length() > 0) {
            ActivityCompat.requestPermissions(mActivity, request, REQUEST_PERMISSION_CODE);
        }
    }

    private boolean hasPermissions(String permission) {
        // Below API 23 permissions are granted at install, so every permission counts as held;
        // above it, anything other than PERMISSION_DENIED counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //6.0才用动态权限
            return true;
        } else if (ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), permission) != PackageManager.PERMISSION_DENIED) {
            //PERMISSION_DENIED则代表没有授权
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void loadSplash(ADParam adParam) {
        Log.i(TAG, "loadSplash, adParam.getId" + adParam.getId());
    }

    @Override
    public void openSplash(ADParam adParam) {
        Log.d(TAG, "openSplash  adParam.getId:" + adParam.getId());
    }

    @Override
    public void loadIntersitial(final ADParam param) {
        Log.d(TAG, "loadIntersitial  adParam.getId:" + param.getId());
        String code = param.getCode();
        // Builds the loader without loading it; the listener later reports load, show, close and
        // click for this param.
        mInterstialAd = TorchAd.getInterstitialAdLoader(mActivity,
                code, new InterstitialAdListener() {
                    @Override
                    public void onAdLoadSuccess() {
                        Log.i(TAG, "mInterstialAd:onAdReady");
                        // Across listeners, onADTJ gets 0 in load callbacks, 1 on show (video stop
                        // for rewarded video) and 2 on click as its second argument, and 0 as its
                        // third only on load failure.
                        ADManager.getInstance().onADTJ(param, 0, 1);
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        Log.i(TAG, "mInterstialAd:onAdFailed:---" + errorMsg);
                        ADManager.getInstance().onADTJ(param, 0, 0);
                        param.setStatusLoadFail();
                    }

                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "mInterstialAd:onAdShow");
                        param.openSuccess();
                        ADManager.getInstance().onADTJ(param, 1, 1);
                    }

                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "mInterstialAd:onAdClosed");
                        param.setStatusClosed();
                    }

                    @Override
                    public void onAdClick() {
                        Log.i(TAG, "mInterstialAd:onAdClick");
                        param.onClicked();
                        ADManager.getInstance().onADTJ(param, 2, 1);
                    }
                });
        // Marked loaded as soon as the loader exists, before any SDK callback; a later
        // onAdLoadFailed can still switch it to failed.
        param.setStatusLoadSuccess();
        // mInterstialAd only remembers the latest loader; the map is what openIntersitial reads.
        mInterstitialAdMap.put(param.getId(), mInterstialAd);
        Log.d(TAG, "loadIntersitial end");
    }

    @Override
    public void openIntersitial(ADParam adParam) {
        Log.d(TAG, "openIntersitial");
        InterstitialAdLoader interstitialAdLoaderMyOwn = mInterstitialAdMap.get(adParam.getId());
        // Opening calls loadAds on the stored loader and onAdShow then reports the open; with no
        // loader for this id the open fails at once.
        if (interstitialAdLoaderMyOwn != null) {
            interstitialAdLoaderMyOwn.loadAds();
        } else
            adParam.openFail();
    }

    @Override
    public void closeIntersitial(ADParam adParam) {
        Log.d(TAG, "closeIntersitial");
    }


    @Override
    public void loadBanner(ADParam param) {
        Log.d(TAG, "loadBanner  adParam.getId:" + param.getId());
        // The overlay is built only once: a full-screen RelativeLayout added over the activity
        // content, holding a FrameLayout pinned to the bottom centre that every banner is placed
        // in.
        if (mBannerAdContainer == null) {
            RelativeLayout rlRoot = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams lpRoot = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //正文
            mBannerAdContainer = new FrameLayout(mActivity);
            RelativeLayout.LayoutParams lpBody = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpBody.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lpBody.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlRoot.addView(mBannerAdContainer, lpBody);
            mActivity.addContentView(rlRoot, lpRoot);
        }
        // Load is reported as success without contacting the SDK; the actual request happens in
        // openBanner.
        param.setStatusLoadSuccess();
    }

    @Override
    public void openBanner(final ADParam param) {
        Log.d(TAG, "openBanner");

        // Scheduled before the loader is created; run later destroys mBanner, which is assigned
        // below long before the 30000 ms delay ends.
        reloadBannerDelay(param, 30000);

        mBanner = TorchAd.getBannerAdLoader(mActivity,
                param.getCode(), mBannerAdContainer, new BannerAdListener() {
                    @Override
                    public void onAdLoadSuccess() {
                        Log.i(TAG, "BannerAd:onAdReady");
                        ADManager.getInstance().onADTJ(param, 0, 1);
                        // A banner that is already closed only gets a log line here; nothing is
                        // removed or hidden.
                        if (param.getStatus() == ADParam.ADItemStaus_Closed) {
                            Log.d(TAG, "loadBannerAd onBannerAdLoad :" + "ADParam.ADItemStaus_Closed ,return");
                        }
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        Log.i(TAG, "BannerAd:onAdFailed: " + errorMsg);
                        ADManager.getInstance().onADTJ(param, 0, 0);
                        // A failed banner load counts as a failed open, since the banner loads
                        // only when it is opened.
                        param.openFail();
                    }

                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "BannerAd:onAdShow");
                        ADManager.getInstance().onADTJ(param, 1, 1);
                        param.openSuccess();
                    }

                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "BannerAd:onAdClosed");
                        param.setStatusClosed();

                    }

                    @Override
                    public void onAdClick() {
                        Log.i(TAG, "BannerAd:onAdClick");
                        ADManager.getInstance().onADTJ(param, 2, 1);
                        param.onClicked();
                    }
                });
        mBanner.loadAds();
    }


    @Override
    public void loadVideo(final ADParam param) {
        // Only one rewarded video loader is kept; loading again replaces the previous one.
        mVideo = TorchAd.getRwdVdAdLoader(mActivity, param.getCode(), new RwdVdAdListener() {
            @Override
            public void onAdVideoStop() {
                Log.e(TAG, "onAdVideoStop");
                // The end of playback, not its start, is reported as the show and the successful
                // open; onAdVideoPlay does nothing.
                ADManager.getInstance().onADTJ(param, 1, 1);
                param.openSuccess();
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick");
                ADManager.getInstance().onADTJ(param, 2, 1);
                param.onClicked();
            }

            @Override
            public void onAdClose() {
                Log.e(TAG, "onVideoAdClose ");
                param.setStatusClosed();
            }

            @Override
            public void onAdVideoPlay() {

            }
            /**
             * 缓存成功回调
             */
            @Override
            public void onAdLoadSuccess() {
                Log.e(TAG, "loadVideo : onIsReady");
                ADManager.getInstance().onADTJ(param, 0, 1);
                // Unlike interstitials and banners, the video is marked loaded only from the SDK
                // callback.
                param.setStatusLoadSuccess();
            }

            /**
             * 缓存失败回调
             */
            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                Log.e(TAG, "loadVideo : onNotReady : errorCode:" + errorCode + " errorMsg:" + errorMsg);
                ADManager.getInstance().onADTJ(param, 0, 0);
                param.setStatusLoadFail();
            }


        }, true);
        mVideo.loadAds();
    }

    @Override
    public void openVideo(final ADParam param) {
        if (mVideo != null) {
                Log.d(TAG, "openVideo : mVideo.show");
                if (mVideo.isReady()) {
                    mVideo.show();
                } else {
                    Log.d(TAG, "openVideo :  mVideo.isReady :false");
                    param.openFail();
                }
                // The loader is dropped after every open attempt, ready or not, so each loadVideo
                // serves one openVideo and a second open fails until the next load.
                mVideo = null;
            }else {
            Log.d(TAG, "openVideo : mVideo == null  请先加载广告");
            param.openFail();
        }
    }


    @Override
    public void closeVideo(ADParam adParam) {

    }


    @Override
    public void loadOfferWall(ADParam adParam) {

    }

    @Override
    public void openOfferWall(ADParam adParam) {

    }


    @Override
    public void closeBanner(ADParam adParam) {
        // Cancelling first keeps run from rebuilding the banner that is being destroyed here.
        cancleReloadBanner();
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }
        // Empties the shared container but leaves it attached, so a later openBanner reuses it.
        mBannerAdContainer.removeAllViews();
    }

    public static int dpToPx(float dp) {
        // Uses the system display density; at density 2.0, 16 dp gives 32 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int sp2px(float spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive values; with scaledDensity 1.5, 15 sp is
        // 22.5 + 0.5, so 23 px.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills outMetrics from the default display of the window service; getScreenWidth repeats
        // these steps and reads widthPixels instead.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
