/*
 * Stand-in for the 360 game-center SDK's screen. Started with a request, it answers the request's
 * callback by function code and closes: a login (257 or 258) signs in with a fresh access token,
 * a pay (1025) answers unpaid and the quit dialog (2050) answers cancel, unless a test's own call
 * to answerNext set another answer for that code. Each request carries its own key in the intent,
 * so its answer goes to its own callback, whatever order the screens open in.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ContainerActivity extends Activity {

    private static final Map<Integer, String> sAnswers = new ConcurrentHashMap<>();
    private static final String REQUEST_KEY = "container_request_key";
    private static final AtomicInteger sNextKey = new AtomicInteger();
    private static final Map<Integer, IDispatcherCallback> sPending = new ConcurrentHashMap<>();

    public static void request(Context context, Intent intent, IDispatcherCallback callback) {
        int key = sNextKey.incrementAndGet();
        sPending.put(key, callback);
        context.startActivity(intent.putExtra(REQUEST_KEY, key));
    }

    /** For tests: the answer to the next request with this function code. */
    public static void answerNext(int functionCode, String answer) {
        sAnswers.put(functionCode, answer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int functionCode = getIntent().getIntExtra("function_code", 0);
        String answer = sAnswers.remove(functionCode);
        if (answer == null) {
            switch (functionCode) {
                case 257:
                case 258:
                    answer = "{\"errno\":0,\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}";
                    break;
                case 1025:
                    answer = "{\"error_code\":1,\"error_msg\":\"unpaid\"}";
                    break;
                case 2050:
                    answer = "{\"which\":0,\"label\":\"cancel\"}";
                    break;
                default:
                    answer = "{\"errno\":-2,\"errmsg\":\"unknown function " + functionCode + "\"}";
            }
        }
        IDispatcherCallback callback = sPending.remove(getIntent().getIntExtra(REQUEST_KEY, 0));
        finish();
        if (callback != null) callback.onFinished(answer);
    }
}
