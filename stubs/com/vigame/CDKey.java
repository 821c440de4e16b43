/*
 * Stand-in for the platform's exchange-code service. Its codes and their prices are the plain
 * table below: a known code is redeemed once, and an unknown or already used one is refused.
 */
package com.vigame;

import java.util.HashSet;
import java.util.Set;

public class CDKey {

    private static final Object[][] CODES = {{"GIFT2026", 600}, {"ROLLBALL100", 100}};

    public static final int STATE_REDEEMED = 0;
    public static final int STATE_REFUSED = -1;

    private static final Set<String> sUsed = new HashSet<>();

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
        for (Object[] known : CODES) {
            if (!known[0].equals(code)) continue;
            synchronized (sUsed) {
                if (!sUsed.add(code)) {
                    data.message = "code already used: " + code;
                    break;
                }
            }
            data.state = STATE_REDEEMED;
            data.price = (Integer) known[1];
            data.message = "redeemed: " + code;
        }
        callback.onFinish(data);
    }
}
