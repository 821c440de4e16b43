package com.daltetia.rollball;

import static org.robolectric.Shadows.shadowOf;
import static support.Harness.logs;
import static support.Harness.startNext;
import static support.Harness.waitFor;

import com.ak.torch.shell.core.CoreLoader;
import com.daltetia.rollball.wb.WBServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, under Robolectric: launches MainActivity, then plays the Unity host's part, calling
 * the bridge as the game's scripts would, and prints each message that Unity receives. Activities
 * that the code starts (the 360 pay screen, the ad page) are started here as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // setup() runs create, start and resume, so MainActivity's onCreate has handed the bridge
        // its context and started both agents before the calls below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> CoreLoader.getInstance().isLoad());
        // Clears the activities started during start-up, so the next started activity taken below
        // is one that the pay and ad calls started.
        shadowOf(main.getApplication()).clearNextStartedActivities();

        WBServiceProvider bridge = WBServiceProvider.GetInstance();
        System.out.println("app name: " + bridge.getApplicationName());
        bridge.LaunchGoodsPay("{\"productId\":1}");
        startNext();
        startNext();
        bridge.UserExchangeCode("GIFT2026");
        bridge.OpenAds("banner");
        bridge.OpenAds("plaque");
        // Waits until some activity has been started after the two OpenAds calls.
        waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        // The started page goes through pause, stop and destroy, as when it is closed, before the
        // event and exit calls.
        startNext().pause().stop().destroy();
        bridge.SendEvent("{\"type\":2,\"eventId\":\"level_end\",\"eventLabel\":\"1\"}");
        bridge.OnExitGame(false);

        for (String message : logs("Unity")) System.out.println("Unity got " + message);
        for (String message : logs("TJNative")) System.out.println("statistics: " + message);
    }
}
