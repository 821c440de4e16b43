/*
 * Drives the WBServiceProvider bridge from a started MainActivity and checks, through the "Unity"
 * log, what reaches Unity for pays, exit, exchange codes, platform settings, page openers, ads and
 * events. Before each test, start drops the loaded ad core so MainActivity loads it again. It then
 * waits until CoreLoader reports the core as loaded and clears the activities started so far, so
 * startNext sees only the pages a test's own calls open. unityGot matches the exact NotifyCallback
 * line that Utility.GetJavaMessage builds for a callback name and its JSON.
 */
package com.daltetia.rollball.wb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Harness.forgetCore;
import static support.Harness.logs;
import static support.Harness.startNext;
import static support.Harness.waitFor;

import android.app.Activity;

import com.ak.torch.shell.core.CoreLoader;
import com.daltetia.minigame.common.Utility;
import com.daltetia.rollball.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WBServiceProviderTest {

    private final WBServiceProvider bridge = WBServiceProvider.GetInstance();
    private Activity main;

    @Before
    public void start() throws Exception {
        // This must run before MainActivity is built; otherwise the core loaded by an earlier test
        // would be reused.
        forgetCore();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> CoreLoader.getInstance().isLoad());
        shadowOf(main.getApplication()).clearNextStartedActivities();
    }

    private boolean unityGot(String callback, String json) {
        return logs("Unity").contains("WBServiceProvider.NotifyCallback: " + Utility.GetJavaMessage(callback, json));
    }

    private void runStartedActivity() throws Exception {
        // The ad page is started from a posted task, so the test waits for it before running it
        // through pause, stop and destroy.
        waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        startNext().pause().stop().destroy();
    }

    @Test
    public void theStartRegistersTheCallbacksAndAPayEndsInUnity() throws Exception {
        // Startup must have logged that both the BasePayAgent and the Finish callbacks were
        // registered.
        assertTrue(logs("Debug").contains("BasePayAgent : true, Finish: true"));
        bridge.LaunchGoodsPay("{\"productId\":3}");
        assertEquals("3000", startNext().getIntent().getStringExtra("amount"));
        // The pay page started above leads to one more started page. Only after that page runs
        // does the PayError result reach Unity.
        startNext();
        assertTrue(unityGot("OnLaunchGoodsPay", "{\"result\":\"PayError\"}"));

        bridge.ExitGame();
        // Exit opens a page with function code 2050, the same code PayManagerTest answers as the
        // quit dialog. The game must not finish just because that page opened.
        assertEquals(2050, startNext().getIntent().getIntExtra("function_code", 0));
        assertFalse(main.isFinishing());
        bridge.OnExitGame(true);
        assertTrue(unityGot("OnGameExit", "true"));
        assertEquals("Roll Ball", bridge.getApplicationName());
    }

    @Test
    public void exchangeCodesAndPlatformSettingsAndPages() {
        // The same code is redeemed twice. The first use is expected to give price 600 with state
        // 0, and the second "already used" with price 0 and state -1.
        bridge.UserExchangeCode("GIFT2026");
        bridge.UserExchangeCode("GIFT2026");
        assertTrue(unityGot("OnUserExchangeCode", "{\"price\":600,\"message\":\"redeemed: GIFT2026\",\"state\":0}"));
        assertTrue(unityGot("OnUserExchangeCode", "{\"price\":0,\"message\":\"code already used: GIFT2026\",\"state\":-1}"));

        // The list mixes Integer and Boolean values, in call order: button type for 1, market
        // type, gift control for 1, more game, exit game.
        assertEquals(Arrays.asList(1, 0, 1, false, true), Arrays.asList(bridge.GetPaymentButtonType(1),
                bridge.GetMarketType(), bridge.GetGiftControl(1), bridge.IsMoreGame(), bridge.IsExitGame()));
        bridge.OpenMoreGame();
        bridge.OpenActivityPage();
        bridge.OpenNoticePage();
        bridge.OpenRank();
        bridge.OpenUserLisence();
        // Each of the five page openers is expected to write its own line under the "vigame" tag.
        assertTrue(logs("vigame").containsAll(Arrays.asList("open more games", "open page activity",
                "open page notice", "open page rank", "open page user_agreement")));
    }

    @Test
    public void adsOpenAtEachPositionAndUnityHearsTheirStatus() throws Exception {
        bridge.OpenAds("banner");
        // The banner's result arrives asynchronously, so the test polls for it instead of
        // asserting at once.
        waitFor(() -> unityGot("OnAdsOpenResult", "{\"adID\":1,\"status\":3,\"result\":0}"));
        bridge.CloseAds("banner");

        bridge.OpenAds("plaque");
        runStartedActivity();
        assertTrue(unityGot("OnAdsStatusChanged", "{\"adID\":2,\"status\":4}"));

        assertFalse(bridge.CheckAdIsReady("video"));
        // The first video open only loads the ad, and the video becomes ready some time later. The
        // second open then shows it.
        bridge.OpenAds("video");
        waitFor(() -> bridge.CheckAdIsReady("video"));
        bridge.OpenAds("video");
        runStartedActivity();
        assertTrue(unityGot("OnAdsOpenResult", "{\"adID\":3,\"status\":3,\"result\":0}"));
        assertEquals(10, bridge.GetVideoLimitOpenNum());
    }

    @Test
    public void sendEventSendsEachTypeAndNothingForAnUnknownOne() {
        bridge.SendEvent("{\"type\":1,\"eventId\":\"start\"}");
        bridge.SendEvent("{\"type\":2,\"eventId\":\"level\",\"eventLabel\":\"3\"}");
        bridge.SendEvent("{\"type\":3,\"eventId\":\"buy\",\"attributes\":{\"item\":\"ball\"}}");
        bridge.SendEvent("{\"type\":9,\"eventId\":\"lost\"}");
        // The first TJNative line comes from startup and is skipped. The total of four lines
        // proves that type 9 logged nothing.
        assertEquals(Arrays.asList("event start", "event level, label 3", "event buy, attributes {item=ball}"),
                logs("TJNative").subList(1, 4));
        assertEquals(4, logs("TJNative").size());
    }
}
