/*
 * Drives ADManager with Ad360Agent over the stub ad core that CoreLoader loads. It checks
 * permission requests at init, a banner's load, open, close and thirty-second rebuild, that
 * interstitials and videos open only after a load, a failed load, and the agent's size helpers.
 * setUp drops any loaded core and records each status change and open result, in order, into
 * heard. It then sets the app key, inits, waits for the core to load and clears the activities
 * started so far.
 */
package com.norneVio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Harness.forgetCore;
import static support.Harness.logs;
import static support.Harness.startNext;
import static support.Harness.waitFor;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.ak.torch.shell.core.CoreLoader;
import com.norneVio.ADAgents.Ad360Agent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {

    /**
     * These are the permissions that init is expected to request when the activity has none of
     * them granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ADManager manager = ADManager.getInstance();
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        forgetCore();
        manager.setAdParamCallback(new ADManager.AdParamCallback() {
            @Override
            public void onStatusChanged(ADParam adParam, int status) {
                heard.add("status " + status);
            }

            @Override
            public void onRequestAddGameCoin(ADParam adParam, int addResult, int num, String reason) {
            }

            @Override
            public void onOpenResult(ADParam adParam, int openResult) {
                heard.add("open " + openResult);
            }
        });
        // This source param is expected to end up in Config.APPKEY, as the first test checks.
        manager.setADSourceParam(new ADSourceParam("360-app"));
        manager.init(activity, new Ad360Agent());
        waitFor(() -> CoreLoader.getInstance().isLoad());
        shadowOf(activity.getApplication()).clearNextStartedActivities();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private ViewGroup bannerContainer() {
        // The banner container is the first child of the content view's first child, and the stub
        // adds each banner view into it.
        return (ViewGroup) ((ViewGroup) content().getChildAt(0)).getChildAt(0);
    }

    @Test
    public void initAsksForTheMissingPermissionsAndLoadsTheAdSource() {
        // This activity was granted nothing, so init must request all three permissions, in this
        // order.
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("360-app", com.ak.torch.common.base.Config.APPKEY);

        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(granted.getApplication()).grantPermissions(PERMISSIONS);
        // An activity that already has all three permissions must get no request at all.
        manager.init(granted, new Ad360Agent());
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void aBannerOpensIsRebuiltEveryThirtySecondsAndCloses() {
        ADParam banner = new ADParam(1, ADParam.TYPE_BANNER, "banner-slot");
        manager.loadAd(banner);
        // A second load must not add another view to the content; each load still reports status
        // 1.
        manager.loadAd(banner);
        assertEquals(1, content().getChildCount());
        manager.openAd(banner);
        waitFor(() -> heard.contains("open 0"));
        assertEquals(Arrays.asList("status 1", "status 1", "status 3", "open 0"), heard);
        assertTrue(logs("ADManager").containsAll(Arrays.asList("onADTJ 1: 0/1", "onADTJ 1: 1/1")));
        assertEquals(1, bannerContainer().getChildCount());
        ((ViewGroup) bannerContainer().getChildAt(0)).getChildAt(1).performClick();
        assertEquals("status 4", heard.get(4));
        assertEquals(0, bannerContainer().getChildCount());

        // Advancing the main looper by thirty seconds fires the rebuild, which must log a second
        // "banner shown" line and put a banner back in the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> logs("TorchEngine").stream().filter(m -> m.startsWith("banner shown")).count() == 2);
        waitFor(() -> bannerContainer().getChildCount() == 1);

        // After closeAd, the next thirty-second tick must not add a banner again. waitFor(() ->
        // true) just idles the looper once more before the check.
        manager.closeAd(banner);
        assertEquals(0, bannerContainer().getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> true);
        assertEquals(0, bannerContainer().getChildCount());
    }

    @Test
    public void anInterstitialOpensOnlyAfterItsLoad() throws Exception {
        // Opening without a load is expected to report only open result 1.
        manager.openAd(new ADParam(8, ADParam.TYPE_INTERSTITIAL, "plaque-slot"));
        assertEquals(Collections.singletonList("open 1"), heard);
        heard.clear();

        ADParam plaque = new ADParam(2, ADParam.TYPE_INTERSTITIAL, "plaque-slot");
        manager.loadAd(plaque);
        // This is checked straight after loadAd, with no waitFor, so the load status must already
        // be set by then.
        assertEquals(ADParam.ADItemStaus_LoadSuccess, plaque.getStatus());
        manager.openAd(plaque);
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        // Running the ad page to destroy makes the stub call onAdClose, which is expected to be
        // reported as status 4.
        startNext().pause().stop().destroy();
        assertEquals(Arrays.asList("status 1", "status 3", "open 0", "status 4"), heard);
    }

    @Test
    public void aVideoOpensWhenReadyAndAnOpenWithoutALoadFails() throws Exception {
        ADParam video = new ADParam(3, ADParam.TYPE_VIDEO, "video-slot");
        manager.openAd(video);
        assertTrue(logs("Ad360Agent").contains("openVideo : mVideo == null  请先加载广告"));
        assertEquals(Collections.singletonList("open 1"), heard);
        heard.clear();

        manager.loadAd(video);
        // A video load completes later, so the test polls the status before opening.
        waitFor(() -> video.getStatus() == ADParam.ADItemStaus_LoadSuccess);
        manager.openAd(video);
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        startNext().pause().stop().destroy();
        assertEquals(Arrays.asList("status 1", "status 3", "open 0", "status 4"), heard);
    }

    @Test
    public void aFailedLoadReportsLoadFailureAndItsOpenFails() {
        // An empty slot id makes the stub's load fail, which is expected to be reported as status
        // 2; the open that follows then gives 1.
        ADParam video = new ADParam(4, ADParam.TYPE_VIDEO, "");
        manager.loadAd(video);
        waitFor(() -> !heard.isEmpty());
        manager.openAd(video);
        assertEquals(Arrays.asList("status 2", "open 1"), heard);
        assertTrue(logs("ADManager").contains("onADTJ 4: 0/0"));
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp-xhdpi")
    public void theSizeHelpersRoundToWholePixels() {
        assertEquals(21, Ad360Agent.dpToPx(10.3f));
        assertEquals(20, Ad360Agent.dpToPx(10.2f));
        assertEquals(21, Ad360Agent.sp2px(10.3f));
        assertEquals(800, Ad360Agent.getScreenWidth(activity));
        assertEquals(1200, Ad360Agent.getScreenHeight(activity));
    }
}
