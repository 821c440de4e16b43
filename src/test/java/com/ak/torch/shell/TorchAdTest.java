/*
 * Drives the TorchAd shell end to end under Robolectric. initSdk must reject a null context or an
 * empty key. A valid init copies the tcore.jar asset into the core directory, or swaps in a
 * waiting newcore.jar, and then loads it. Banner, interstitial and video loaders report to the
 * Events listener in a fixed order, and the interstitial and video pages run in TorchActivity.
 * TorchActivity forwards its lifecycle calls to the core, which logs them under the TorchEngine
 * tag. TorchProvider answers through the core's provider. setUp resets the static core and Config
 * state so that each test starts with no loaded core.
 */
package com.ak.torch.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.Harness.forgetCore;
import static support.Harness.logs;
import static support.Harness.startNext;
import static support.Harness.waitFor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.ak.torch.common.base.Config;
import com.ak.torch.common.pool.TorchExecutorManager;
import com.ak.torch.game.common.cons.BannerAnimation;
import com.ak.torch.game.common.listeners.BannerAdListener;
import com.ak.torch.game.common.listeners.InterstitialAdListener;
import com.ak.torch.game.common.listeners.RwdVdAdListener;
import com.ak.torch.shell.core.CoreLoader;
import com.ak.torch.shell.landingpage.TorchActivity;
import com.ak.torch.shell.loader.banner.BannerAdLoader;
import com.ak.torch.shell.loader.interstital.InterstitialAdLoader;
import com.ak.torch.shell.loader.rewardvideo.RwdVdAdLoader;
import com.ak.torch.shell.provider.TorchProvider;
import com.ak.threadpool.kernel.NamedCallable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TorchAdTest {

    /** Records what the core reports, by name. */
    static class Events implements BannerAdListener, InterstitialAdListener, RwdVdAdListener {
        /**
         * A synchronized list, because the core may report from other threads; each test checks
         * the exact order of the entries.
         */
        final List<String> got = Collections.synchronizedList(new ArrayList<>());

        public void onAdLoadSuccess() { got.add("load"); }
        public void onAdLoadFailed(int errorCode, String errorMsg) { got.add("failed " + errorCode); }
        public void onAdClick() { got.add("click"); }
        public void onAdClose() { got.add("close"); }
        public void onAdShow() { got.add("show"); }
        public void onAdVideoPlay() { got.add("play"); }
        public void onAdVideoStop() { got.add("stop"); }
    }

    /**
     * JUnit builds a new test instance for each method, so every test gets a fresh activity, files
     * directory and event list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final File coreDir = new File(activity.getFilesDir(), "torch_game/core/1.2");
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        forgetCore();
        Config.APPKEY = "";
        Config.CONTEXT = null;
    }

    /**
     * Most tests start here, waiting until CoreLoader reports a loaded core before they create any
     * loader.
     */
    private void initAndWait() {
        TorchAd.initSdk(activity, "app-key", false, false);
        waitFor(() -> CoreLoader.getInstance().isLoad());
    }

    /**
     * These are the bytes that the copied final core is compared against.
     */
    private byte[] defaultCore() throws Exception {
        try (InputStream in = activity.getAssets().open("tcore.jar")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void initSdkRefusesANullContextOrAnEmptyKey() throws Exception {
        TorchAd.initSdk(null, "app-key", true, true);
        TorchAd.initSdk(activity, "", true, true);
        // Gives any background init time to run before the test checks that none of the settings
        // from the two calls was applied.
        Thread.sleep(200);
        assertEquals("", Config.APPKEY);
        assertNull(Config.CONTEXT);
        assertFalse(Config.DEBUG);
        assertFalse(CoreLoader.getInstance().isLoad());
        assertFalse(coreDir.exists());
    }

    @Test
    public void initSdkCopiesTheDefaultCoreAndRunsItsInitCodes() throws Exception {
        initAndWait();
        assertEquals("app-key", Config.APPKEY);
        // The first init copies the asset byte for byte into finalcore.jar.
        assertArrayEquals(defaultCore(), Files.readAllBytes(new File(coreDir, "finalcore.jar").toPath()));
        // The core's own init must have run with the key passed to initSdk.
        waitFor(() -> logs("TorchEngine").containsAll(Arrays.asList("core loaded", "init, app key app-key")));
    }

    @Test
    public void aChangedDefaultCoreReplacesTheFinalJarOtherwiseANewCoreIsTaken() throws Exception {
        coreDir.mkdirs();
        File finalJar = new File(coreDir, "finalcore.jar");
        File newJar = new File(coreDir, "newcore.jar");
        Files.write(finalJar.toPath(), new byte[]{1});
        Files.write(newJar.toPath(), new byte[]{2});
        // The recorded default-core size, 1, does not match the asset, so the first init recopies
        // the default core over finalcore.jar and leaves newcore.jar in place.
        activity.getSharedPreferences("torch_game_sdk_config", 0).edit()
                .putInt("loadeddefaultcoresize_1.2", 1).commit();
        initAndWait();
        assertArrayEquals(defaultCore(), Files.readAllBytes(finalJar.toPath()));
        assertTrue(newJar.exists());

        // On the second init the default core counts as unchanged, so the waiting newcore.jar
        // replaces finalcore.jar and is removed.
        forgetCore();
        initAndWait();
        assertArrayEquals(new byte[]{2}, Files.readAllBytes(finalJar.toPath()));
        assertFalse(newJar.exists());
    }

    @Test
    public void aBannerShowsInItsContainerWithTheAnimationSetBeforeTheLoad() {
        initAndWait();
        FrameLayout container = new FrameLayout(activity);
        BannerAdLoader banner = TorchAd.getBannerAdLoader(activity, "banner-slot", container, events);
        // The animation is chosen before the load, and the core's log line shows the choice
        // reached it.
        banner.selectAnimation(BannerAnimation.FADE_IN);
        banner.loadAds();
        waitFor(() -> events.got.contains("show"));
        assertEquals(Arrays.asList("load", "show"), events.got);
        assertEquals(1, container.getChildCount());
        assertTrue(logs("TorchEngine").contains("banner shown, animation FADE_IN"));
        assertTrue(banner.getKey().startsWith("banner-slot:"));
        // A click on the view placed in the container reaches the listener as the third event.
        container.getChildAt(0).performClick();
        assertEquals("click", events.got.get(2));
        // A second load adds another load and show, giving 5 events, yet the container still has
        // one child: the view is replaced rather than stacked.
        banner.loadAds();
        waitFor(() -> events.got.size() == 5);
        assertEquals(1, container.getChildCount());

        banner.destroy();
        // Removal happens off the test thread, so the test waits for the container to empty.
        waitFor(() -> container.getChildCount() == 0);
    }

    @Test
    public void anInterstitialShowsInTorchActivityWhichHandsEveryCallToTheBridge() throws Exception {
        initAndWait();
        InterstitialAdLoader ad = TorchAd.getInterstitialAdLoader(activity, "plaque-slot", events);
        // The key stays null until a load has succeeded.
        assertNull(ad.getKey());
        ad.loadAds();
        waitFor(() -> events.got.contains("load"));
        assertNotNull(ad.getKey());

        // The successful load alone leads to the page being started; by then the listener has seen
        // load and show with no explicit show call.
        ActivityController<? extends Activity> page = startNext();
        assertEquals(Arrays.asList("load", "show"), events.got);
        Activity shown = page.get();
        // Calls each activity callback in turn so that every one of them must reach the core.
        page.newIntent(shown.getIntent());
        shown.onConfigurationChanged(new Configuration());
        shown.onLowMemory();
        shown.onTrimMemory(5);
        page.saveInstanceState(new Bundle()).pause().stop().restart().restoreInstanceState(new Bundle());
        // A back key release finishes the page; close is reported only after the page is
        // destroyed.
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shown.isFinishing());
        page.pause().stop().destroy();
        assertEquals(Arrays.asList("load", "show", "close"), events.got);
        for (String call : new String[]{"onInit", "onCreate", "onStart", "onRestart", "onResume", "onPause",
                "onStop", "onDestroy", "onNewIntent", "onConfigurationChanged", "onLowMemory", "onTrimMemory",
                "dispatchKeyEvent", "onRestoreInstanceState", "onSaveInstanceState"}) {
            assertTrue(call, logs("TorchEngine").contains("page " + call));
        }
    }

    @Test
    public void torchActivityWithoutATypeFinishes() {
        initAndWait();
        // Started without any ad type, the page finishes during setup.
        assertTrue(Robolectric.buildActivity(TorchActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aVideoIsReadyAfterItsLoadAndPlaysInTorchActivity() throws Exception {
        initAndWait();
        RwdVdAdLoader video = TorchAd.getRwdVdAdLoader(activity, "video-slot", events);
        // A video is ready only between a completed load and the next show or destroy.
        assertFalse(video.isReady());
        video.loadAds();
        waitFor(video::isReady);
        video.show();
        waitFor(() -> !video.isReady());
        startNext().pause().stop().destroy();
        // A played video reports play, stop and close, with no separate show event.
        assertEquals(Arrays.asList("load", "play", "stop", "close"), events.got);
        video.loadAds();
        waitFor(video::isReady);
        video.destroy();
        waitFor(() -> !video.isReady());
    }

    @Test
    public void anEmptySlotIdFailsTheLoad() {
        initAndWait();
        TorchAd.getInterstitialAdLoader(activity, "", events).loadAds();
        waitFor(() -> !events.got.isEmpty());
        // The load fails with the single reported code and no load event; the code is checked as
        // it stands.
        assertEquals(Collections.singletonList("failed 40001"), events.got);
    }

    @Test
    public void aLoaderDestroyedBeforeTheCoreIsReadyNeverLoads() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        // This callable fills the core queue until the latch opens, so init and the banner load
        // are both still waiting when the banner is destroyed.
        TorchExecutorManager.getInstance().forCore(new NamedCallable<Void>("hold") {
            @Override
            public Void call() throws Exception {
                hold.await();
                return null;
            }
        });
        TorchAd.initSdk(activity, "app-key", false, false);
        FrameLayout container = new FrameLayout(activity);
        BannerAdLoader banner = TorchAd.getBannerAdLoader(activity, "banner-slot", container, events);
        banner.loadAds();
        banner.destroy();
        hold.countDown();
        waitFor(() -> CoreLoader.getInstance().isLoad());
        Thread.sleep(200);
        waitFor(() -> true);
        // After the core is loaded and time has passed, the destroyed loader has reported nothing
        // and added no view.
        assertTrue(events.got.isEmpty());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void torchProviderAnswersThroughTheCoresProvider() throws Exception {
        // Only Config.CONTEXT is set, with no initSdk, before the provider is used.
        Config.CONTEXT = activity.getApplicationContext();
        TorchProvider provider = Robolectric.setupContentProvider(TorchProvider.class);
        Uri rows = Uri.parse("content://com.daltetia.rollball.torch/rows");
        ContentValues values = new ContentValues();
        values.put("name", "a");
        // The insert answers with the rows URI followed by the new row's id, 1.
        assertEquals(Uri.withAppendedPath(rows, "1"), provider.insert(rows, values));
        values.put("name", "b");
        // One row is updated, and the query that follows reads back the new name.
        assertEquals(1, provider.update(rows, values, null, null));
        try (Cursor cursor = provider.query(rows, new String[]{"name"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("b", cursor.getString(0));
        }
        assertEquals("vnd.android.cursor.dir/vnd.torch.row", provider.getType(rows));
        assertEquals(1, provider.delete(rows, null, null));
        // After the delete, a fresh query finds no rows.
        assertEquals(0, provider.query(rows, new String[]{"name"}, null, null, null).getCount());

        Files.write(new File(activity.getFilesDir(), "page.html").toPath(), new byte[]{7, 8});
        // The last path segment names a file in the app's files directory; the descriptor reads
        // back the two bytes written there.
        ParcelFileDescriptor fd = provider.openFile(Uri.withAppendedPath(rows, "page.html"), "r");
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            assertArrayEquals(new byte[]{7, 8}, in.readAllBytes());
        }
        fd.close();
    }
}
