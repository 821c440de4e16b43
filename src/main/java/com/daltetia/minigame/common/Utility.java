package com.daltetia.minigame.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class Utility {

    private Utility() {
    }

    /** The message for Unity: the name of the callback that it is for, and the callback's data. */
    public static String GetJavaMessage(String callback, String data) {
        // GetJavaMessage("OnPay", "x") gives {"callback":"OnPay","data":"x"}.
        return ToJson("callback", callback, "data", data);
    }

    /** A JSON object of the names and values given in turn; a null value leaves its name out. */
    public static String ToJson(Object... namesAndValues) {
        JSONObject json = new JSONObject();
        try {
            // Names and values alternate. An odd count throws ArrayIndexOutOfBoundsException, and
            // a name that is not a String throws ClassCastException.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // put throws JSONException for a NaN or infinite number.
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }
}
