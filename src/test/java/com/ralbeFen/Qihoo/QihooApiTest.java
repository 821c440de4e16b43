/*
 * Checks QihooApi's pay and login flows against the game center's ContainerActivity pages and a
 * local AppServer. Each pay answer must reach exactly one callback with its code. Token, QT and
 * errno -100 answers must lead to a sign-in and a second pay. An account switch on the SDK's
 * screen must set the user for the next pay, and logins take their user from the app server. setUp
 * inits the api, starts a server with the app's key and points QihooUserInfoTask at it. tearDown
 * stops the server and restores the two static validity flags that a test clears.
 */
package com.ralbeFen.Qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.Harness.startNext;
import static support.Harness.waitFor;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.ralbeFen.Qihoo.utils.QihooUserInfoTask;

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

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class QihooApiTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final QihooApi api = QihooApi.getInstance();
    private final List<String> got = Collections.synchronizedList(new ArrayList<>());
    private AppServer server;

    private final QihooApi.QihooPayCallback payCallback = new QihooApi.QihooPayCallback() {
        public void onPaySuccess(int errcode, String msg) { got.add("success " + errcode); }
        public void onPayFail(int errcode, String msg) { got.add("fail " + errcode); }
        public void onPayCancel(int errcode, String msg) { got.add("cancel " + errcode); }
    };

    private final QihooApi.QihooLoginCallback loginCallback = new QihooApi.QihooLoginCallback() {
        public void onLoginSuccess(String msg) { got.add("login success"); }
        public void onLoginFail(String msg) { got.add("login fail"); }
        public void onLoginCancel(String msg) { got.add("login cancel"); }
    };

    @Before
    public void setUp() throws Exception {
        api.init(activity);
        startServer(Matrix.getAppKey(activity));
    }

    @After
    public void tearDown() {
        server.stop();
        QihooApi.isAccessTokenValid = true;
        QihooApi.isQTValid = true;
    }

    private void startServer(String appKey) throws Exception {
        server = new AppServer(appKey);
        System.setProperty(QihooUserInfoTask.SERVER_URL_SETTING, server.url());
    }

    @Test
    public void eachPayAnswerReachesItsCallback() throws Exception {
        // Each row is a page answer and the one callback entry expected for it. Error code 0 means
        // success and -1 means cancel. Other codes fail with that code, errno is used when there
        // is no error_code, and an empty or non-JSON answer fails with -10.
        String[][] answers = {{"{\"error_code\":0}", "success 0"}, {"{\"error_code\":-1}", "cancel -1"},
                {"{\"error_code\":-2,\"error_msg\":\"busy\"}", "fail -2"}, {"{\"error_code\":1}", "fail 1"},
                {"{\"error_code\":7}", "fail 7"}, {"{\"errno\":5}", "fail 5"}, {"{}", "fail -10"},
                {"not json", "fail -10"}};
        for (String[] answer : answers) {
            got.clear();
            ContainerActivity.answerNext(1025, answer[0]);
            api.doSdkPay("1", "新手礼包", 600, payCallback);
            startNext();
            // The answer is passed as the assertion message, so a failure names the row it came
            // from.
            assertEquals(answer[0], Collections.singletonList(answer[1]), got);
        }
    }

    @Test
    public void anInvalidTokenOrQtOrErrnoMinus100SignsInAgainAndPaysAgain() throws Exception {
        // Each of these answers must first report a failure with its own code. The retry pay, with
        // no answer queued, then reports "fail 1".
        String[][] answers = {{"{\"error_code\":4010201}", "fail 4010201"},
                {"{\"error_code\":4009911}", "fail 4009911"}, {"{\"errno\":-100}", "fail -100"}};
        for (String[] answer : answers) {
            got.clear();
            ContainerActivity.answerNext(1025, answer[0]);
            api.doSdkPay("1", "新手礼包", 600, payCallback);
            startNext();
            // This runs the page started after the failed pay, the sign-in. The second pay page is
            // started only after the user is fetched from the server, so the test waits for it.
            startNext();
            waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
            assertNotNull(startNext().getIntent().getStringExtra("qihoo_user_id"));
            assertEquals(Arrays.asList(answer[1], "fail 1"), got);
        }
        got.clear();
        // With isQTValid false, the pay must fail at once with -2 and start no page.
        QihooApi.isQTValid = false;
        api.doSdkPay("1", "新手礼包", 600, payCallback);
        assertEquals(Collections.singletonList("fail -2"), got);
        assertNull(shadowOf(activity.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void anAccountSwitchOnTheSdksScreenSignsInTheNewUserForTheNextPay() throws Exception {
        // Clearing the user makes the waitFor below prove that the switch set a new one.
        api.mQihooUserInfo = null;
        Matrix.switchAccountOnSdkScreen();
        // Function code 258 is the account-switch page, and 257 is the login page, as login below
        // shows.
        assertEquals(258, startNext().getIntent().getIntExtra("function_code", 0));
        waitFor(() -> api.mQihooUserInfo != null);
        api.doSdkPay("1", "新手礼包", 600, payCallback);
        // The next pay must carry the id of the user set by the switch.
        assertEquals(api.mQihooUserInfo.getId(), startNext().getIntent().getStringExtra("qihoo_user_id"));
    }

    private void login(boolean switchAccount, String expected) throws Exception {
        got.clear();
        if (switchAccount) {
            api.doSdkSwitchAccount(loginCallback);
        } else {
            api.doSdkLogin(loginCallback);
        }
        assertEquals(switchAccount ? 258 : 257, startNext().getIntent().getIntExtra("function_code", 0));
        waitFor(() -> !got.isEmpty());
        assertEquals(Collections.singletonList(expected), got);
    }

    @Test
    public void aLoginTakesTheUserFromTheAppServerOrFails() throws Exception {
        login(false, "login success");
        login(true, "login success");
        // An errno of -1 on the login page is expected to end in the cancel callback.
        ContainerActivity.answerNext(257, "{\"errno\":-1,\"errmsg\":\"operation canceled\"}");
        login(false, "login cancel");

        server.stop();
        // A server started with a key other than the app's must make the login fail.
        startServer("another-app-key");
        login(false, "login fail");
        // With no server running at all, the login must fail as well.
        server.stop();
        login(false, "login fail");
    }
}
