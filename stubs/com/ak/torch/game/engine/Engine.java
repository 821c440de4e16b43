/*
 * Stand-in for the ad core, an ad service that can't be had here. The build jars this package
 * into the assets as tcore.jar; the shell copies that and loads this class with a DexClassLoader
 * (under Robolectric its parent finds it), then makes every call through invoke by its code.
 * Its ads are plain placeholders: a load for an empty slot id fails, a banner is a coloured view
 * with a close control in its container (at most one for each loader), and each interstitial or
 * video that is shown gets its own TorchActivity page, in the order shown. A destroyed loader has
 * no ad until it loads again. Listener calls arrive on the main thread. Its content provider keeps
 * inserted rows in memory and opens files under the app's files dir.
 */
package com.ak.torch.game.engine;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.torch.common.base.Config;
import com.ak.torch.common.bridge.ActivityBridge;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.game.common.cons.BannerAnimation;
import com.ak.torch.game.common.listeners.AdListener;
import com.ak.torch.game.common.listeners.BannerAdListener;
import com.ak.torch.game.common.listeners.InterstitialAdListener;
import com.ak.torch.game.common.listeners.RwdVdAdListener;
import com.ak.torch.shell.loader.BaseAdLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Engine implements BridgeObject {

    static final String TAG = "TorchEngine";
    static final int BANNER = 1, INTERSTITIAL = 2, VIDEO = 3;
    static final int ERROR_NO_SLOT = 40001;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** The ads waiting for TorchActivity, in the order shown, by the type it is started with. */
    private final Map<Integer, Queue<Loader>> mShowing = new ConcurrentHashMap<>();

    @Override
    public Object invoke(int code, Object... args) {
        switch (code) {
            case 2001002:
                Log.d(TAG, "core loaded");
                return null;
            case 2001001:
                Log.d(TAG, "init, app key " + Config.APPKEY);
                return null;
            case 2101001:
                return new Loader(BANNER, (String) args[0], (Activity) args[2], (ViewGroup) args[1]);
            case 2101002:
                return new Loader(INTERSTITIAL, (String) args[0], (Activity) args[1], null);
            case 2105004:
                return new Loader(VIDEO, (String) args[0], (Activity) args[1], null);
            case 3101001:
                return new Provider();
            case 3102001:
                Queue<Loader> waiting = mShowing.get(args[1]);
                Loader ad = waiting == null ? null : waiting.poll();
                return ad == null ? null : new Page(ad);
            default:
                throw new IllegalArgumentException("unknown code " + code);
        }
    }

    static TextView placeholder(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private class Loader implements BridgeObject {
        final int type;
        final String slotId;
        final Activity activity;
        final ViewGroup container;
        volatile AdListener listener;
        volatile BannerAnimation animation;
        volatile String key;
        volatile boolean ready;
        View banner;

        Loader(int type, String slotId, Activity activity, ViewGroup container) {
            this.type = type;
            this.slotId = slotId;
            this.activity = activity;
            this.container = container;
        }

        @Override
        public Object invoke(int code, Object... args) {
            switch (code) {
                case BaseAdLoader.SET_LISTENER:
                    listener = (AdListener) args[0];
                    return null;
                case BaseAdLoader.SELECT_ANIMATION:
                    animation = (BannerAnimation) args[0];
                    return null;
                case BaseAdLoader.GET_KEY:
                    return key;
                case BaseAdLoader.IS_READY:
                    return ready;
                case BaseAdLoader.LOAD_ADS:
                    mMain.post(this::load);
                    return null;
                case BaseAdLoader.SHOW:
                    mMain.post(this::show);
                    return null;
                case BaseAdLoader.DESTROY:
                    mMain.post(this::destroy);
                    return null;
                default:
                    throw new IllegalArgumentException("unknown loader code " + code);
            }
        }

        void load() {
            if (TextUtils.isEmpty(slotId)) {
                listener.onAdLoadFailed(ERROR_NO_SLOT, "no slot id");
                return;
            }
            key = slotId + ":" + UUID.randomUUID();
            ready = type == VIDEO;
            listener.onAdLoadSuccess();
            if (type == BANNER) {
                if (banner != null) container.removeView(banner);
                FrameLayout view = new FrameLayout(activity);
                view.addView(placeholder(activity, "AD", 0xFF1565C0));
                TextView close = placeholder(activity, "Close", 0xFF424242);
                close.setPadding(16, 8, 16, 8);
                close.setOnClickListener(v -> {
                    container.removeView(view);
                    banner = null;
                    listener.onAdClose();
                });
                view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                view.setOnClickListener(v -> listener.onAdClick());
                banner = view;
                if (animation == BannerAnimation.FADE_IN) {
                    AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                    fade.setDuration(500);
                    banner.startAnimation(fade);
                }
                float density = activity.getResources().getDisplayMetrics().density;
                container.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(50 * density));
                Log.d(TAG, "banner shown, animation " + animation);
                ((BannerAdListener) listener).onAdShow();
            } else if (type == INTERSTITIAL) {
                show();
            }
        }

        void show() {
            if (type == VIDEO && !ready) return;
            ready = false;
            mShowing.computeIfAbsent(type, t -> new ConcurrentLinkedQueue<>()).add(this);
            activity.startActivity(new Intent().putExtra("type", type)
                    .setClassName(activity, "com.ak.torch.shell.landingpage.TorchActivity"));
        }

        void destroy() {
            if (banner != null) container.removeView(banner);
            banner = null;
            key = null;
            ready = false;
        }
    }

    /** An interstitial or a video on TorchActivity: a click on it is an ad click, back closes it. */
    private static class Page implements ActivityBridge {
        final Loader ad;
        Activity activity;

        Page(Loader ad) {
            this.ad = ad;
        }

        void log(String call) {
            Log.d(TAG, "page " + call);
        }

        @Override
        public void onInit(Activity activity) {
            log("onInit");
            this.activity = activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            log("onCreate");
            View view = ad.type == VIDEO ? placeholder(activity, "VIDEO", 0xFF6A1B9A)
                    : placeholder(activity, "AD", 0xFF2E7D32);
            view.setOnClickListener(v -> ad.listener.onAdClick());
            activity.setContentView(view);
            if (ad.type == VIDEO) {
                ((RwdVdAdListener) ad.listener).onAdVideoPlay();
            } else {
                ((InterstitialAdListener) ad.listener).onAdShow();
            }
        }

        @Override
        public void onDestroy() {
            log("onDestroy");
            if (ad.type == VIDEO) ((RwdVdAdListener) ad.listener).onAdVideoStop();
            ad.listener.onAdClose();
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            log("dispatchKeyEvent");
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                activity.finish();
            }
            return true;
        }

        @Override
        public void onStart() {
            log("onStart");
        }

        @Override
        public void onRestart() {
            log("onRestart");
        }

        @Override
        public void onResume() {
            log("onResume");
        }

        @Override
        public void onPause() {
            log("onPause");
        }

        @Override
        public void onStop() {
            log("onStop");
        }

        @Override
        public void onNewIntent(Intent intent) {
            log("onNewIntent");
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            log("onConfigurationChanged");
        }

        @Override
        public void onLowMemory() {
            log("onLowMemory");
        }

        @Override
        public void onTrimMemory(int level) {
            log("onTrimMemory");
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            log("onRestoreInstanceState");
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            log("onSaveInstanceState");
        }
    }

    /** Keeps the inserted rows in memory; every query, update and delete covers all of them. */
    private static class Provider extends ContentProvider {
        private final List<ContentValues> mRows = new ArrayList<>();
        private long mNextId = 1;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                         String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection
                    : mRows.isEmpty() ? new String[0] : mRows.get(0).keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : mRows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "vnd.android.cursor.dir/vnd.torch.row";
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            mRows.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, mNextId++);
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
            int count = mRows.size();
            mRows.clear();
            return count;
        }

        @Override
        public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            for (ContentValues row : mRows) row.putAll(values);
            return mRows.size();
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = new File(Config.CONTEXT.getFilesDir(), uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}
