package com.bramelio.wechatpay.plugin.manager.message;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder {

    /** The command and its data as one JSON message. */
    public static String buildMessage(String command, String data) {
        try {
            // The data goes in as a string, so JSON inside it is escaped, not nested.
            return new JSONObject().put("cmd", command).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
