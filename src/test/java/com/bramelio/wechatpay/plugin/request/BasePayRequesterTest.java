/*
 * Checks, under Robolectric and against a local PayServer, that a BasePayRequester subclass sends
 * plain and formatted messages, shows its progress dialog or its loading view while a send is
 * under way, and hides it again when the answer or the failure reaches onRequestSuccess or
 * onRequestFailed. Each test gets a fresh server that setUp points SendTask at through a system
 * property, and tearDown stops it.
 */
package com.bramelio.wechatpay.plugin.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Harness.waitFor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.bramelio.wechatpay.plugin.manager.message.MessageBuilder;
import com.bramelio.wechatpay.plugin.network.task.SendTask;
import com.bramelio.wechatpay.plugin.view.BramelioLoading;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.PayServer;

@RunWith(RobolectricTestRunner.class)
public class BasePayRequesterTest {

    /** A requester as the plugin's callers write one. */
    static class Requester extends BasePayRequester {
        /**
         * Each callback is recorded as "type answer" or "type failed", so one list comparison
         * checks both the order and the content of the answers.
         */
        final List<String> answers = new ArrayList<>();

        Requester() {
            super(null);
        }

        @Override
        public void onRequestSuccess(int type, String answer) {
            answers.add(type + " " + answer);
        }

        @Override
        public void onRequestFailed(int type, String error) {
            answers.add(type + " failed");
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Requester requester = new Requester();
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        server = new PayServer();
        // This must be set before any send, so that SendTask's requests go to this test's server.
        System.setProperty(SendTask.SERVER_URL_SETTING, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void plainAndFormattedMessagesReachTheServerWhileTheDialogShows() {
        requester.progressDialog = new ProgressDialog(activity);
        requester.loadingView = new BramelioLoading(activity);
        // Only the next request gets this body. The second send below has nothing queued and is
        // expected to get the "unpaid" body.
        server.answerNext("{\"status\":\"paid\"}");
        requester.sendMessage("order=1");
        // This is checked before waitFor idles the looper, so the dialog must be shown at the
        // moment sendMessage returns.
        assertTrue(requester.progressDialog.isShowing());
        waitFor(() -> !requester.answers.isEmpty());
        assertFalse(requester.progressDialog.isShowing());

        requester.sendFormattedMessage("pay", "order=2");
        waitFor(() -> requester.answers.size() == 2);
        // A plain send reports type 1 and a formatted send reports type 3, matching the "type="
        // prefixes that the server records below.
        assertEquals(Arrays.asList("1 {\"status\":\"paid\"}", "3 {\"status\":\"unpaid\"}"), requester.answers);
        assertEquals(Arrays.asList("type=1 order=1", "type=3 " + MessageBuilder.buildMessage("pay", "order=2")),
                server.received());
        // When a dialog is set, the loading view is still expected to end up GONE.
        assertEquals(View.GONE, requester.loadingView.getVisibility());
    }

    @Test
    public void withoutADialogTheLoadingViewShowsAndAFailedSendReachesTheListener() {
        requester.loadingView = new BramelioLoading(activity);
        // With the server stopped, the send can only fail, so the one expected answer is "1
        // failed".
        server.stop();
        requester.sendMessage("order=1");
        // Without a progress dialog, the loading view is shown in its place, and it is visible as
        // soon as sendMessage returns.
        assertEquals(View.VISIBLE, requester.loadingView.getVisibility());
        waitFor(() -> !requester.answers.isEmpty());
        assertEquals(View.GONE, requester.loadingView.getVisibility());
        assertEquals(Collections.singletonList("1 failed"), requester.answers);
    }
}
