/*
 * Checks PayManager with a QihooAgent. A pay opens the game center's pay page, with the fee item
 * matched by pay id and price, and the page's answer comes back in the PayParams passed to
 * onPayFinish. A failed first pay is retried once, and the quit dialog runs the exit callbacks.
 * setUp registers callbacks that record into finished and heard, then inits the manager with a
 * fresh agent. In each test, ContainerActivity.answerNext queues the JSON that the next page for a
 * function code returns, and startNext runs that page.
 */
package com.lanreLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.Harness.startNext;

import android.app.Activity;
import android.content.Intent;

import com.lanreLio.PayAgents.QihooAgent;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PayManager manager = PayManager.getInstance();
    private final List<PayParams> finished = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        manager.setPayCallback(new PayManager.PayCallback() {
            @Override
            public void onPayFinish(PayParams payParams) {
                finished.add(payParams);
            }

            @Override
            public void onInitPayAgentFinish(BasePayAgent agent) {
                heard.add("init " + agent.isInited());
            }
        });
        manager.setGameExitCallback(() -> heard.add("exit"));
        // This is reset to null in each test, so a CM exit callback left set by an earlier test
        // cannot stand in for the plain exit flow.
        manager.setCMExitGameCallback(null);
        // Init is expected to call onInitPayAgentFinish once, with the agent already marked as
        // inited, which records "init true".
        manager.init(activity, new QihooAgent());
    }

    private void pay(int id, int price) {
        PayParams params = new PayParams();
        params.setPayId(id);
        params.setPayPrice(price);
        manager.pay(params);
    }

    private void assertResult(int result, String reason, String code, PayParams params) {
        assertEquals(Arrays.asList(result, reason, code),
                Arrays.asList(params.getPayResult(), params.getReason(), params.getReasonCode()));
    }

    @Test
    public void aPayBeforeInitEndsAtOnceWithMinusTwo() {
        // The agent was never passed to init, so its pay must end at once with result -2 and must
        // not start any page.
        new QihooAgent().pay(activity, new PayParams());
        assertEquals(-2, finished.get(0).getPayResult());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPayReachesTheGameCenterWithItsFeeItemAndItsAnswerComesBack() throws Exception {
        assertEquals(Collections.singletonList("init true"), heard);
        // Function code 1025 is the pay page. Error code 0 is expected to map to result 0, reason
        // code "0" and pay code "002" for pay id 2.
        ContainerActivity.answerNext(1025, "{\"error_code\":0}");
        pay(2, 1200);
        Intent request = startNext().getIntent();
        assertEquals("金币礼包", request.getStringExtra("product_name"));
        assertEquals("1200", request.getStringExtra("amount"));
        assertEquals("2", request.getStringExtra("product_id"));
        assertResult(0, "支付成功", "0", finished.get(0));
        assertEquals("002", finished.get(0).getPayCode());

        // Error code -1 is expected to give result 2, with reason code "-1".
        ContainerActivity.answerNext(1025, "{\"error_code\":-1}");
        pay(2, 1200);
        startNext();
        assertResult(2, "支付取消", "-1", finished.get(1));
    }

    @Test
    public void aFailedFirstPayIsTriedOnceMoreAndOnlyThatResultIsReported() throws Exception {
        pay(1, 600);
        // No answer is queued, so this first page fails. The manager is expected to report nothing
        // yet and to start a second try.
        startNext();
        assertEquals(0, finished.size());
        startNext();
        assertEquals(1, finished.size());
        assertResult(1, "支付失败", "1", finished.get(0));
        // Only the second try's failure is reported, with payTimes counting both tries.
        assertEquals(2, finished.get(0).getPayTimes());
        assertEquals("新手礼包", finished.get(0).getPayDesc());
    }

    @Test
    public void aPayWithNoMatchingFeeItemReportsNothing() {
        // A price that does not match id 1's item, and an id with no item at all, must start no
        // page and report nothing.
        pay(1, 1);
        pay(99, 600);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(0, finished.size());
    }

    @Test
    public void theQuitDialogExitsOnlyOnConfirmAndASetCmExitFlowRunsInstead() throws Exception {
        // Clears the "init true" entry so that only exit events are counted.
        heard.clear();
        // With no answer queued, the dialog does not confirm, so no exit callback runs.
        manager.openExitGame();
        startNext();
        assertEquals(0, heard.size());

        // An answer with "which" 2 and the label "quit" confirms the exit.
        ContainerActivity.answerNext(2050, "{\"which\":2,\"label\":\"quit\"}");
        manager.openExitGame();
        startNext();
        assertEquals(Collections.singletonList("exit"), heard);

        manager.setCMExitGameCallback(() -> heard.add("cm exit"));
        ContainerActivity.answerNext(2050, "{\"which\":2,\"label\":\"quit\"}");
        manager.openExitGame();
        startNext();
        // Once a CM exit callback is set, only "cm exit" is added, in place of "exit".
        assertEquals(Arrays.asList("exit", "cm exit"), heard);
    }
}
