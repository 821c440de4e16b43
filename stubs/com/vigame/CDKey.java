/*
 * Stand-in for the platform's exchange-code service. It knows no codes, so it refuses each one.
 */
package com.vigame;

public class CDKey {

    public static final int STATE_REFUSED = -1;

    public interface DhmCallback {
        void onFinish(DhmData data);
    }

    public static class DhmData {
        public int price;
        public String message;
        public int state;
    }

    public static void use(String code, DhmCallback callback) {
        DhmData data = new DhmData();
        data.state = STATE_REFUSED;
        data.message = "unknown code: " + code;
        callback.onFinish(data);
    }
}
