/*
 * Stand-in for the pay plugin's server. POST /pay?type=N with a message answers
 * {"status":"unpaid"}, unless a test's own call to answerNext set another answer; it keeps each
 * request it got as "type=N message".
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PayServer extends LoopbackServer {

    private final List<String> mReceived = new ArrayList<>();
    private String mNextAnswer;

    public PayServer() throws IOException {
        super("/pay");
    }

    /** For tests: the answer to the next request. */
    public synchronized void answerNext(String answer) {
        mNextAnswer = answer;
    }

    public synchronized List<String> received() {
        return new ArrayList<>(mReceived);
    }

    @Override
    protected synchronized String answer(String query, String body) {
        mReceived.add(query + " " + body);
        String answer = mNextAnswer != null ? mNextAnswer : "{\"status\":\"unpaid\"}";
        mNextAnswer = null;
        return answer;
    }
}
